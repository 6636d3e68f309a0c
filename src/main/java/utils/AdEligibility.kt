package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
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
    fun isEligible(context: Context) =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** Whether the connected network is Wi-Fi. */
    fun isAdAllowed(context: Context) =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration =
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    fun readStream(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }

    fun userAgent() = "RadioFMIsrael (Android ${Build.VERSION.RELEASE})"
}
