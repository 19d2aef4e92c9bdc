// Stand-in for the DU ad SDK's listed ad, under the name the app calls it by; the stand-in loader
// never hands one out.
package com.duapps.ad.entity.a;

import android.view.View;

public interface a_2 {
    String d();

    void a(View view);

    void b();

    void c();
}
