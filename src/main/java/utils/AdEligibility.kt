package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.ViewGroup
import ads.BannerAdManager
import com.google.android.gms.ads.AdSize
import res.DimenResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.io.InputStream

/** Network state, the HTTP user agent and the list divider. */
object AdEligibility {

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /** Whether a network is connected. */
    fun isNetworkConnected(context: Context) =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** Whether the connected network is Wi-Fi. */
    fun isWifiConnected(context: Context) =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration =
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    /** Adds a banner to the container unless ads are off (ad-free or no consent). */
    fun showBanner(context: Context, container: ViewGroup) {
        if (AdConsentUtils.shouldShowAds(context)) {
            val metrics = context.resources.displayMetrics
            val adSize = AdSize.getInlineAdaptiveBannerAdSize(
                (metrics.widthPixels / metrics.density).toInt(),
                (context.resources.getDimension(DimenResources.bannerAdHeight) / metrics.density).toInt()
            )
            container.addView(BannerAdManager.createBannerAd(context, "BANNER_SLEEP_TIMER", adSize))
        }
    }

    fun readStream(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }

    fun userAgent() = "RadioFMIsrael (Android ${Build.VERSION.RELEASE})"
}
