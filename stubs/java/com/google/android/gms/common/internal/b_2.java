// Stand-in for a Play services equality helper, under the name com.google.android.gms.b.y calls it by.
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class b_2 {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int a(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
