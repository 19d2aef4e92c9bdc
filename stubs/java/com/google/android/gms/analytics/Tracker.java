// Stand-in for Google Analytics' Tracker: each hit is logged under the tag "GAv4", nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("GAv4", all.toString());
    }
}
