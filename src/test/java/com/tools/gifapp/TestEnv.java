package com.tools.gifapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.funny.gifmaker.R;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import pl.droidsonroids.gif.GifDrawable;
import tenor.TenorServer;

/**
 * Points the app at the Tenor stand-in (started once per JVM), waits for work that ends on the
 * main looper, and finds a GIF's tile in a list.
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

    /** The tile of the GIF at path, once the list has it and the tile shows the GIF. */
    public static View tile(RecyclerView list, String path) {
        int[] at = {-1};
        await(() -> {
            List<?> data = ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                at[0] = path.equals(((GifImage) data.get(i)).getImageUrl()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        list.scrollToPosition(at[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tile = list.findViewHolderForAdapterPosition(at[0]).itemView;
        // (a GifImageAdapter tile is the image itself)
        ImageView image = tile instanceof ImageView ? (ImageView) tile : tile.findViewById(R.id.photo_im);
        await(() -> image.getDrawable() instanceof GifDrawable);
        return tile;
    }
}
