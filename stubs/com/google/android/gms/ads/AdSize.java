// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize (README: Google Mobile Ads). Sizes in dp.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An inline adaptive banner fills the given width; this stand-in gives it the whole allowed height. */
    @NonNull
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    public int getHeight() {
        return height;
    }
}
