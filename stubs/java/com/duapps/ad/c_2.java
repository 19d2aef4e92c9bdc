// Stand-in for the DU ad SDK's native ad listener, under the name the app calls it by.
package com.duapps.ad;

public interface c_2 {
    void a(e nativeAd, a_2 adError);

    void b(e nativeAd);

    void a(e nativeAd);
}
