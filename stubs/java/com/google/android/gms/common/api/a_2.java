// Stand-in for a Play services API descriptor, under the name com.google.android.gms.b calls it by.
package com.google.android.gms.common.api;

public class a_2<O extends a_2.a_3> {
    private final d<?> key;
    private final String name;

    public a_2(String name, d<?> key) {
        this.name = name;
        this.key = key;
    }

    public interface a_3 {
    }

    public interface c {
    }

    public static class d<C extends c> {
    }

    public final d<?> c() {
        return key;
    }

    public final String e() {
        return name;
    }
}
