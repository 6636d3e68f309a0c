// Stand-in for Google Mobile Ads com.google.android.gms.ads.FullScreenContentCallback (README: Google Mobile Ads).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }
}
