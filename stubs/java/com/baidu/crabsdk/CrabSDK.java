// Stand-in for the Baidu crash-report SDK (CrabSDK): no reports are collected or sent.
package com.baidu.crabsdk;

import android.content.Context;
import android.util.Log;

public class CrabSDK {
    public static void init(Context context, String appKey) {
        Log.i("CrabSDK", "crash reports off (stand-in)");
    }
}
