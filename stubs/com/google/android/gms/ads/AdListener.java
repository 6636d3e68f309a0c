// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener (README: Google Mobile Ads): banner events.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's listener has more events.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
