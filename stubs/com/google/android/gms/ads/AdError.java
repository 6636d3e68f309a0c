// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdError (README: Google Mobile Ads).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The fields have no getters here, unlike the SDK's AdError.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
