/*
 * Process-wide holder for two ad sources: a single native ad (placement 138036) and a list of ads
 * (placement 138037). init configures the SDK, and loadAd starts both loads. The two anonymous
 * listeners store the results and report state 1 or 2 to the registered AdStateListener. Callers
 * then attach views with registerView or registerViewForUrl and read ads through getNativeAd and
 * getAd. release frees both sources and drops the listener.
 */
package com.tools.gifapp.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.duapps.ad.c_2;
import com.duapps.ad.e;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static volatile NativeAdManager instance;
    /**
     * Holds only non-null items whose d() is non-empty, as filtered in the list callback.
     */
    private List<com.duapps.ad.entity.a.a_2> adList = new ArrayList<>();
    private com.duapps.ad.d.a_2 adLoadListener = new com.duapps.ad.d.a_2() {
        public void a(com.duapps.ad.a_2 adError) {
            Log.d("NativeAdManager", "onAdError");
        }

        public void a(List<com.duapps.ad.entity.a.a_2> list) {
            Log.d("NativeAdManager", "onAdLoaded");
            // A null or empty result leaves the stored items in place. Otherwise the list is
            // replaced, and state 2 is reported even when every item was filtered out.
            if (list != null && list.size() > 0) {
                NativeAdManager.this.adList.clear();
                for (com.duapps.ad.entity.a.a_2 adItem : list) {
                    if (!(adItem == null || TextUtils.isEmpty(adItem.d()))) {
                        NativeAdManager.this.adList.add(adItem);
                        Log.d("NativeAdManager", "url:" + adItem.d());
                    }
                }
                if (NativeAdManager.this.listener != null) {
                    NativeAdManager.this.listener.onAdStateChanged(2);
                }
            }
        }
    };
    private AdStateListener listener;
    private e nativeAd;
    private c_2 nativeAdListener = new c_2() {
        public void a(e nativeAd, com.duapps.ad.a_2 adError) {
            Log.d("NativeAdManager", "onError");
        }

        public void b(e nativeAd) {
            Log.d("NativeAdManager", "duNativeAd");
        }

        // Stores the loaded ad and reports state 1 if a listener is set.
        public void a(e nativeAd) {
            Log.d("NativeAdManager", "" + nativeAd.f());
            NativeAdManager.this.nativeAd = nativeAd;
            if (NativeAdManager.this.nativeAd != null && NativeAdManager.this.listener != null) {
                NativeAdManager.this.listener.onAdStateChanged(1);
            }
        }
    };

    private NativeAdManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls b() then d() on the ad, then clears the reference, so getNativeAd returns null and
     * registerView does nothing.
     */
    private void releaseNativeAd() {
        if (this.nativeAd != null) {
            this.nativeAd.b();
            this.nativeAd.d();
            this.nativeAd = null;
        }
    }

    private void releaseAdList() {
        if (this.adList != null) {
            for (com.duapps.ad.entity.a.a_2 adItem : this.adList) {
                adItem.b();
                adItem.c();
            }
            this.adList.clear();
        }
    }

    public com.duapps.ad.entity.a.a_2 getAd(int i) {
        int size = this.adList.size();
        // Returns null for any index at or past the end, e.g. size 3 and i 3. A negative index
        // reaches List.get and throws IndexOutOfBoundsException.
        return (size <= 0 || size <= i) ? null : this.adList.get(i);
    }

    public void init(Context context) {
        // The pid values in this config, 138036 and 138037, are the ids that loadAd requests.
        com.duapps.ad.base.a_2.a(context, "{\"native\":[{\"pid\":\"138036\",\"fbids\":[\"YOUR_FB_NATIVE_PLACEMENT_ID\"]}],\"list\":[{\"pid\":\"138037\",\"fbids\":\"YOUR_FB_LIST_PLACEMENT_ID\"}]}");
    }

    public void registerView(View view) {
        if (this.nativeAd != null) {
            this.nativeAd.a(view);
        }
    }

    public void registerViewForUrl(View view, String url) {
        if (this.adList != null) {
            for (com.duapps.ad.entity.a.a_2 adItem : this.adList) {
                // Every item whose d() equals url gets the view. Stored items always have a
                // non-empty d(), so this call cannot hit null.
                if (adItem.d().equals(url)) {
                    adItem.a(view);
                }
            }
        }
    }

    public void setListener(AdStateListener adStateListener) {
        this.listener = adStateListener;
    }

    public e getNativeAd() {
        return this.nativeAd;
    }

    /**
     * Each call builds new loaders. Results arrive later through the listener fields, not as
     * return values.
     */
    public void loadAd(Context context) {
        e nativeAd = new e(context, 138036);
        nativeAd.a(this.nativeAdListener);
        nativeAd.c();
        com.duapps.ad.d.b_2 adListLoader = new com.duapps.ad.d.b_2(context, 138037, 20);
        adListLoader.a(this.adLoadListener);
        adListLoader.a();
    }

    public void release() {
        releaseAdList();
        releaseNativeAd();
        // Cleared last, so later callbacks notify no listener.
        this.listener = null;
    }
}
