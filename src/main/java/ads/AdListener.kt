package ads

/** Events of a shown interstitial (the app's face of FullScreenContentCallback); callers name the failure two ways. */
open class AdListener {
    open fun onAdDismissed() {}

    open fun onAdFailedToShow(adError: AdError) {}

    open fun onAdShowFailed(adError: AdError) = onAdFailedToShow(adError)
}
