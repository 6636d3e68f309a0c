package network

import android.content.Context
import app.R
import okhttp3.Request
import utils.AdConsentUtils
import utils.AdEligibility

/**
 * Requests to the catalogue API at the base URL setting; each sends the update time of the data
 * it holds, and the server answers 204 when it has nothing newer.
 */
class RequestFactory(private val context: Context) {

    private fun request(path: String, updateTime: Long) = Request.Builder()
        .url(context.getString(R.string.api_base_url) + path + "?updateTime=" + updateTime)
        .header("User-Agent", AdEligibility.userAgent())
        .build()

    /**
     * Radios and podcasts each send their own update time, so one list can be current while the
     * other is not.
     */
    fun radioRequest() = request("radios.json", AdConsentUtils.getRadiosUpdateTime(context))

    fun podcastRequest() = request("podcasts.json", AdConsentUtils.getPodcastsUpdateTime(context))
}
