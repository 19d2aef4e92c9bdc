// Stand-in for Google Analytics (play-services-analytics): hands out trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        // Hits are logged at once; there is nothing to dispatch.
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
