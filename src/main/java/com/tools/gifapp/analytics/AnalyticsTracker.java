/*
 * Sends Google Analytics hits through the app-wide tracker held by GifApp. The two view methods
 * set the tracker's screen name before sending a non-interaction event, so that event and later
 * hits carry the name. sendEvent and sendTiming only send events built from their arguments.
 */
package com.tools.gifapp.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.tools.gifapp.GifApp;

public class AnalyticsTracker {

    public static void sendScreenView(String screenName) {
        GifApp.getInstance().getTracker().setScreenName(screenName);
        GifApp.getInstance().getTracker().send(new HitBuilders.EventBuilder().setCategory("View").setAction("ActivityView").setNonInteraction(true).build());
    }

    public static void sendFragmentView(String screenName) {
        // A null name becomes Unknown, so the screen name is always set.
        if(screenName == null) {
            screenName = "Unknown";
        }

        GifApp.getInstance().getTracker().setScreenName(screenName);
        GifApp.getInstance().getTracker().send(new HitBuilders.EventBuilder().setCategory("View").setAction("FragmentView").setNonInteraction(true).build());
    }

    public static void sendEvent(String category, String action) {
        GifApp.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public static void sendTiming(String category, String name, String label, long time) {
        // Reported as an event: name goes in the action and time in the event value.
        GifApp.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setLabel(label)
                .setValue(time)
                .setCategory(category)
                .setAction(name)
                .build());
    }
}
