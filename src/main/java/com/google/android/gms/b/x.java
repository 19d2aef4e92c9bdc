/*
 * Abstract callback unit with two int fields and four overridable hooks. The nested a_2 forwards
 * each hook to its field c; its a(SparseArray) passes c to the an entry stored under key a.
 */
package com.google.android.gms.b;

import android.os.DeadObjectException;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;

public abstract class x {
    public int a;
    public int b;

    public abstract void a(com.google.android.gms.common.api.a_2.c client) throws DeadObjectException;

    public abstract void a(Status status);

    /**
     * Does nothing by default; a_2 overrides it.
     */
    public void a(SparseArray<an> array) {
    }

    /**
     * Returns true by default; a_2 returns c.g() instead.
     */
    public boolean a() {
        return true;
    }

    public static final class a_2 extends x {
        public aa.a_2<? extends com.google.android.gms.common.api.f, com.google.android.gms.common.api.a_2.c> c;

        public void a(SparseArray<an> array) {
            an holder = array.get(this.a);
            // SparseArray.get returns null for a missing key, and then nothing is passed on.
            if (holder != null) {
                holder.a(this.c);
            }
        }

        public void a(Status status) {
            this.c.a(status);
        }

        public void a(com.google.android.gms.common.api.a_2.c client) throws DeadObjectException {
            this.c.a(client);
        }

        public boolean a() {
            return this.c.g();
        }
    }
}
