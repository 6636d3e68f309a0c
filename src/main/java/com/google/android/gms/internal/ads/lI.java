/*
 * Returns the fixed text "interstitial" from J; a() takes its instance from kI.a() instead of
 * constructing one.
 */
package com.google.android.gms.internal.ads;

public final class lI implements Wy0 {
    public static lI a() {
        lI instance;
        instance = kI.a();
        return instance;
    }

    @Override
    public final Object J() {
        String format = "interstitial";
        return format;
    }
}
