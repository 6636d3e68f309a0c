package interstitial

import ads.LoadAdError

/** Outcome of an interstitial load (the app's face of InterstitialAdLoadCallback); callers name success two ways. */
open class InterstitialAdCallback {
    open fun onAdLoadedAd(iAd: InterstitialAd) {}

    open fun onAdLoaded(ad: InterstitialAd) = onAdLoadedAd(ad)

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
