/*
 * Returns the fixed text "native" from J; a() takes its instance from HI.a() instead of
 * constructing one.
 */
package com.google.android.gms.internal.ads;

public final class II implements Wy0 {
    public static II a() {
        II instance;
        instance = HI.a();
        return instance;
    }

    @Override
    public final Object J() {
        String format = "native";
        return format;
    }
}
