/*
 * Holds two fields, a and b. equals compares both pairs through b_2.a, and hashCode passes the
 * same two fields to b_2.a. a() and b() read through field a.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.internal.b_2;

public final class y<O extends a_2.a_3> {
    private a_2<O> a;
    private O b;

    public final a_2.d<?> a() {
        return this.a.c();
    }

    public final String b() {
        return this.a.e();
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof y)) {
            return false;
        }
        y other = (y) obj;
        return b_2.a(this.a, other.a) && b_2.a(this.b, other.b);
    }

    public final int hashCode() {
        return b_2.a(new Object[]{this.a, this.b});
    }
}
