package ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * One flag per interstitial placement key: set after an action that showed no ad, so the next such action shows one;
 * all flags are cleared when an ad is dismissed. Loads go through the Mobile Ads SDK with the placement's ad unit.
 */
object AdPreferences {
    /** Google's published sample interstitial unit; the app's own unit ids are not in its sources. */
    private const val INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"

    /**
     * Any Context passed in resolves to the application context, so every caller reads the same
     * file.
     */
    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)

    /**
     * A key that was never set reads as false.
     */
    fun isInterstitialPending(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /**
     * apply() updates the in-memory copy at once and writes to disk later, so a read right after
     * sees true.
     */
    fun setInterstitialPending(context: Context, key: String) = prefs(context).edit().putBoolean(key, true).apply()

    /**
     * clear() removes every key in the file, so all placements reset together.
     */
    fun clearInterstitialPending(context: Context) = prefs(context).edit().clear().apply()

    fun loadInterstitial(context: Context, key: String, callback: InterstitialAdLoadCallback) =
        InterstitialAd.load(
            context, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(), callback
        )
}
