package interstitial

import ads.LoadAdError

/** Outcome of an interstitial load (the app's face of InterstitialAdLoadCallback). */
open class InterstitialAdCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
