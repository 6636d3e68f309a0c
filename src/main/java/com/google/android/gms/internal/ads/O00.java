/*
 * Creates a new M00 on every J call, wrapping Uq.a after passing it to ez0.b; the constructor
 * ignores its argument.
 */
package com.google.android.gms.internal.ads;

public final class O00 implements Wy0 {
    public O00(mz0 component) {
    }

    public static final M00 a() {
        Qk0 dependency;
        dependency = Uq.a;
        ez0.b(dependency);
        M00 result;
        result = new M00(dependency);
        return result;
    }

    @Override
    public final Object J() {
        M00 result;
        result = a();
        return result;
    }
}
