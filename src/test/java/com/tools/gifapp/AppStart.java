/*
 * Starts the app under Robolectric as the launcher would and prints what the main screen shows. It
 * builds the activity named by the package's launch intent, then advances the main looper until
 * that screen starts another activity, and builds that one. It then waits for the main list to
 * hold more than three rows. Last, it walks the view tree and prints each visible text and the
 * title of each trending GIF on screen.
 */
package com.tools.gifapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not a test of the suite): the host's part of starting the app as the
 * phone's launcher does, then what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestEnv.useTenorStandIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume, so its own start-up logic
        // runs as on a device.
        Activity screen = Robolectric.buildActivity(activity(launch), launch).setup().get();
        Intent next;
        // The loop polls with no limit, so it keeps running if the first screen never starts
        // another activity. idleFor moves the paused looper's clock 50 ms ahead to fire due
        // delayed posts, and the sleep gives background threads time to post their results.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Activity main = Robolectric.buildActivity(activity(next), next).setup().get();
        System.out.println(app.getClass().getSimpleName() + " > " + screen.getClass().getSimpleName() + " > " + main.getClass().getSimpleName());
        RecyclerView trending = main.findViewById(R.id.main_rv);
        // More than three rows means items have arrived beyond any placeholder rows.
        TestEnv.await(() -> trending.getAdapter().getItemCount() > 3);
        print(main.getWindow().getDecorView(), (BaseRecyclerAdapter<?, ?>) trending.getAdapter());
    }

    private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the launched component is not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Prints the texts and the trending GIFs that lie on the screen, in layout order. */
    private static void print(View view, BaseRecyclerAdapter<?, ?> trending) {
        // A view that is not shown, or has no on-screen area, is skipped together with all of its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Only direct children of the trending list are mapped to their data item by adapter
        // position; loading rows are not GifImage and print nothing.
        if (view.getParent() instanceof RecyclerView && ((RecyclerView) view.getParent()).getAdapter() == trending) {
            Object item = trending.getData().get(((RecyclerView) view.getParent()).getChildAdapterPosition(view));
            if (item instanceof GifImage) {
                System.out.println("  GIF: " + ((GifImage) item).getTitle());
            }
        }
        // The depth-first walk visits children in index order, which gives the printed layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), trending);
        }
    }
}
