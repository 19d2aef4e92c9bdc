// Stand-in for the DU ad SDK's ad list loader, under the name the app calls it by: a load always ends
// in the listener's error call (no fill).
package com.duapps.ad.d;

import android.content.Context;

public class b_2 {
    private a_2 listener;

    public b_2(Context context, int placementId, int count) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a(new com.duapps.ad.a_2("no fill"));
        }
    }
}
