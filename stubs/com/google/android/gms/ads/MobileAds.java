// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.MobileAds: no served version has
// what the app calls (README). There is no ad network here, so the settings it is given change nothing.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public class MobileAds {
    public static void initialize(@NonNull Context context) {
    }

    public static void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
