package com.tools.gifapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import tenor.TenorServer;

/**
 * Points the app at the Tenor stand-in (started once per JVM) and waits for work that ends on the
 * main looper.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /**
     * Registered with surefire: the app reads the Tenor address once per JVM, so the stand-in is
     * set before the first test, whichever runs first.
     */
    public static class StandIn extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            useTenorStandIn();
        }
    }

    public static void useTenorStandIn() {
        if (System.getProperty("tenor.api.url") == null) {
            try {
                System.setProperty("tenor.api.url", TenorServer.start(new File("stubs/tenor")).baseUrl());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
