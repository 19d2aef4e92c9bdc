// Stand-in for Play services' API call base, under the name com.google.android.gms.b.x calls it by.
package com.google.android.gms.b;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

public class aa {
    public abstract static class a_2<R extends f, A extends com.google.android.gms.common.api.a_2.c> {
        public abstract void a(Status status);

        public abstract void a(A client) throws DeadObjectException;

        public abstract boolean g();
    }
}
