// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAd (README: Google Mobile Ads):
// load() always succeeds (callback posted on the main looper); show() reports the ad shown and then dismissed at
// once; an ad shows only once, as with the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(@NonNull Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        // Both callbacks run synchronously inside show() here; the SDK calls them later, as the ad
        // appears and closes.
        callback.onAdDismissedFullScreenContent();
    }
}
