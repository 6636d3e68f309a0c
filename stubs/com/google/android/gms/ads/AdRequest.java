// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest (README: Google Mobile Ads).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
