package ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** Creates a banner for a placement and starts its load; the caller adds it to the screen once it has loaded. */
object BannerAdManager {
    /** Google's published sample adaptive-banner unit; the app's own unit ids are not in its sources. */
    private const val BANNER_AD_UNIT = "ca-app-pub-3940256099942544/9214589741"

    fun createBannerAd(context: Context, adUnitId: String, adSize: AdSize): AdView = AdView(context).apply {
        // The unit and size are both set before loadAd, which needs them.
        setAdUnitId(BANNER_AD_UNIT)
        setAdSize(adSize)
        // The load starts here, before the view is attached anywhere.
        loadAd(AdRequest.Builder().build())
    }
}
