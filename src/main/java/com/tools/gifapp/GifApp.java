/*
 * Application subclass that sets up process-wide services. onCreate publishes the static instance,
 * then sets up toasts, runs FFmpegController.installFfmpeg, and initialises the imported SDK and
 * the native ad manager. It also forwards memory-trim levels to Glide, keeps an editor-open flag,
 * and builds the analytics tracker on first request.
 */
package com.tools.gifapp;

import android.app.Application;

import com.baidu.crabsdk.CrabSDK;
import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.tools.gifapp.ad.NativeAdManager;
import com.tools.gifapp.media.FFmpegController;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ToastUtil;

public class GifApp extends Application {
    private static GifApp instance;
    private boolean editorOpen;
    private volatile Tracker tracker;

    /**
     * Returns null until onCreate has run; LayoutUtils.getItemWidth relies on it being set.
     */
    public static GifApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers below run.
        instance = this;
        ToastUtil.init(this);
        FFmpegController.installFfmpeg(this);
        CrabSDK.init(this, "YOUR_CRAB_APP_KEY");
        NativeAdManager.getInstance().init(this);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    public boolean isEditorOpen() {
        return this.editorOpen;
    }

    public void setEditorOpen(boolean editorOpen) {
        this.editorOpen = editorOpen;
    }

    public Tracker getTracker() {
        // Double-checked locking on the volatile field. Once the tracker is built, the unlocked
        // read skips the lock; the second check stops two threads from both creating one.
        if (this.tracker == null) {
            synchronized (GifApp.class) {
                if (this.tracker == null) {
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                    // Hits are batched and sent every 10 seconds.
                    analytics.setLocalDispatchPeriod(10);
                    Tracker tracker = analytics.newTracker(R.xml.global_tracker);
                    // &cd1 is custom dimension 1, so every hit from this tracker carries the app
                    // channel. Other threads see the tracker only once it is set up.
                    tracker.set("&cd1", AppUtils.getAppChannel(this));
                    tracker.enableAdvertisingIdCollection(true);
                    this.tracker = tracker;
                }
            }
        }
        return this.tracker;
    }
}
