// Stand-in for the DU ad SDK's ad list listener, under the name the app calls it by.
package com.duapps.ad.d;

import java.util.List;

public interface a_2 {
    void a(com.duapps.ad.a_2 adError);

    void a(List<com.duapps.ad.entity.a.a_2> ads);
}
