// Stand-in for the DU ad SDK's network setup, under the name the app calls it by: nothing to set up.
package com.duapps.ad.base;

import android.content.Context;

public class a_2 {
    public static void a(Context context, String placementConfig) {
    }
}
