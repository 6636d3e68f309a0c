/*
 * Checks two parts of AdPreferences under Robolectric: a pending-interstitial flag kept per
 * placement name, and loading an interstitial whose shown ad reports its dismissal. The first test
 * takes the flag through unset, set, a different placement and cleared. The second test loads an
 * ad, runs the main looper so the load callback can store it, attaches a full-screen callback and
 * then shows the ad.
 */
package ads

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdPreferencesTest {
    @Test
    fun placementFlagIsSetReadAndCleared() {
        // The flag is set for one placement only, so a different placement name must still read
        // false. clearInterstitialPending takes no placement name and still clears the one that
        // was set.
        val context = RuntimeEnvironment.getApplication()
        assertFalse(AdPreferences.isInterstitialPending(context, "INTERSTITIAL_RADIO_ITEM"))
        AdPreferences.setInterstitialPending(context, "INTERSTITIAL_RADIO_ITEM")
        assertTrue(AdPreferences.isInterstitialPending(context, "INTERSTITIAL_RADIO_ITEM"))
        assertFalse(AdPreferences.isInterstitialPending(context, "INTERSTITIAL_PODCAST_LIST"))
        AdPreferences.clearInterstitialPending(context)
        assertFalse(AdPreferences.isInterstitialPending(context, "INTERSTITIAL_RADIO_ITEM"))
    }

    @Test
    fun loadedInterstitialReportsDismissalWhenShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ad: InterstitialAd? = null
        AdPreferences.loadInterstitial(activity, "INTERSTITIAL_QUICK_RADIO", object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(iAd: InterstitialAd) {
                ad = iAd
            }
        })
        // The load callback runs when the main looper is idled here; until then ad is still null,
        // and the !! below would throw.
        shadowOf(Looper.getMainLooper()).idle()
        val events = mutableListOf<String>()
        ad!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                events += "dismissed"
            }
        })
        // The events list is checked straight after show with no looper idle, so the dismissal
        // callback is expected to run during show itself.
        ad!!.show(activity)
        assertEquals(listOf("dismissed"), events)
    }
}
