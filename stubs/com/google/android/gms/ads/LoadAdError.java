// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError (README: Google Mobile Ads).
// Loads succeed here, so nothing creates one; the app's load callbacks name the type.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {
    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }
}
