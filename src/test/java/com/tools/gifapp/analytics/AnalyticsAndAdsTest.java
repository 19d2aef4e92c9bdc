/*
 * Checks two app-wide singletons under Robolectric. An analytics event must reach the log with its
 * category, action and the cd1 value. An ad load that gets no fill must leave the ad manager empty
 * and never call its listener.
 */
package com.tools.gifapp.analytics;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tools.gifapp.GifApp;
import com.tools.gifapp.ad.NativeAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
    @Test
    public void eventsReachTheAppTrackerWithTheChannel() {
        AnalyticsTracker.sendEvent("Operation", "Trending_item");
        // The tracker's hits are read back from Robolectric's captured log under the GAv4 tag, and
        // the last one is taken as this event's.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        String hit = hits.get(hits.size() - 1).msg;
        assertTrue(hit, hit.contains("&ec=Operation") && hit.contains("&ea=Trending_item") && hit.contains("&cd1=official"));
    }

    @Test
    public void adsWithoutFillLeaveNoAdAndTellNoOne() {
        List<Integer> states = new ArrayList<>();
        NativeAdManager ads = NativeAdManager.getInstance();
        // Every state the listener gets is kept, so an empty list at the end shows it was never
        // called.
        ads.setListener(states::add);
        ads.loadAd(GifApp.getInstance());
        assertNull(ads.getNativeAd());
        assertNull(ads.getAd(0));
        assertTrue(states.isEmpty());
    }
}
