package com.tools.gifapp.analytics;

import com.google.android.gms.analytics.d;
import com.tools.gifapp.GifApp;

public class AnalyticsTracker {

    public static void sendScreenView(String screenName) {
        GifApp.getInstance().getTracker().a(screenName);
        GifApp.getInstance().getTracker().a(new d.a_2().a("View").b("ActivityView").b(true).a());
    }

    public static void sendFragmentView(String screenName) {
        // A null name becomes "Unknown" so a name is always passed on. sendScreenView passes its
        // argument through unchecked, null included.
        if(screenName == null) {
            screenName = "Unknown";
        }

        GifApp.getInstance().getTracker().a(screenName);
        GifApp.getInstance().getTracker().a(new d.a_2().a("View").b("FragmentView").b(true).a());
    }

    /**
     * category and action are passed on unchecked, null included.
     */
    public static void sendEvent(String category, String action) {
        GifApp.getInstance().getTracker().a(new d.a_2()
                .a(category)
                .b(action)
                .a());
    }

    public static void sendTiming(String category, String name, String label, long time) {
        GifApp.getInstance().getTracker().a(new d.a_2()
                .c(label)
                .a(time)
                .a(category)
                .b(name)
                .a());
    }
}
