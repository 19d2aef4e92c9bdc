// Stand-in for a Play services call holder, under the name com.google.android.gms.b.x calls it by.
package com.google.android.gms.b;

public class an {
    public void a(aa.a_2<?, ?> call) {
    }
}
