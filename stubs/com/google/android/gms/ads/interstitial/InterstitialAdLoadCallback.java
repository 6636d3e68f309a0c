// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (README: Google
// Mobile Ads).
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    /**
     * Never called here, since every load succeeds.
     */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
