// Stand-in for the DU ad SDK's native ad, under the name the app calls it by: a load always ends in
// the listener's error call (no fill), so there is never a title or an image.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class e {
    private c_2 listener;

    public e(Context context, int placementId) {
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void c() {
        if (listener != null) {
            listener.a(this, new a_2("no fill"));
        }
    }

    public void a(View view) {
    }

    public void b() {
    }

    public void d() {
        listener = null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }
}
