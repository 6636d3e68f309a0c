package ads

/** Events of a shown interstitial (the app's face of FullScreenContentCallback). */
open class AdListener {
    open fun onAdDismissed() {}

    open fun onAdShowFailed(adError: AdError) {}
}
