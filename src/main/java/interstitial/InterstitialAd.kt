package interstitial

import android.app.Activity
import ads.AdError
import ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback

/** A loaded Mobile Ads interstitial, reporting its events to the app's [AdListener]. */
class InterstitialAd(private val ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
    fun setContentCallback(listener: AdListener?) {
        ad.fullScreenContentCallback = listener?.let {
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() = it.onAdDismissed()

                override fun onAdFailedToShowFullScreenContent(adError: AdError) = it.onAdShowFailed(adError)
            }
        }
    }

    fun show(activity: Activity) = ad.show(activity)
}
