/*
 * Ad state callback; NativeAdManager sends 1 (single ad) and 2 (list).
 */
package com.tools.gifapp.ad;

public interface AdStateListener {
    void onAdStateChanged(int state);
}
