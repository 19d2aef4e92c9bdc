// Stand-in for a Play services result type, under the name com.google.android.gms.b.x calls it by.
package com.google.android.gms.common.api;

public interface f {
}
