package utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.ump.UserMessagingPlatform

/** Stored app state: the ad-free purchase, the catalogue's sync times and the seeded version. */
object AdConsentUtils {
    private const val AD_FREE = "ad_free"
    private const val VERSION_CODE = "stored_version_code"
    private const val RADIOS_LAST_UPDATE = "radios_last_update"
    private const val RADIOS_UPDATE_TIME = "radios_update_time"
    private const val PODCASTS_LAST_UPDATE = "podcasts_last_update"
    private const val PODCASTS_UPDATE_TIME = "podcasts_update_time"

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    fun isAdFree(context: Context) = prefs(context).getBoolean(AD_FREE, false)

    /** Called only when a purchase of the ad-free product has completed. */
    fun setAdFree(context: Context, adFree: Boolean) = prefs(context).edit().putBoolean(AD_FREE, adFree).apply()

    fun hasAdConsent(context: Context) = UserMessagingPlatform.getConsentInformation(context).canRequestAds()

    fun shouldShowAds(context: Context) = !isAdFree(context) && hasAdConsent(context)

    fun getStoredVersionCode(context: Context) = prefs(context).getLong(VERSION_CODE, 0L)

    fun setStoredVersionCode(context: Context, versionCode: Long) =
        prefs(context).edit().putLong(VERSION_CODE, versionCode).apply()

    fun getRadiosLastUpdate(context: Context) = prefs(context).getLong(RADIOS_LAST_UPDATE, 0L)

    fun setRadiosLastUpdate(context: Context, time: Long) = prefs(context).edit().putLong(RADIOS_LAST_UPDATE, time).apply()

    fun getRadiosUpdateTime(context: Context) = prefs(context).getLong(RADIOS_UPDATE_TIME, 0L)

    fun setRadiosUpdateTime(context: Context, time: Long) = prefs(context).edit().putLong(RADIOS_UPDATE_TIME, time).apply()

    fun getPodcastsLastUpdate(context: Context) = prefs(context).getLong(PODCASTS_LAST_UPDATE, 0L)

    fun setPodcastsLastUpdate(context: Context, time: Long) =
        prefs(context).edit().putLong(PODCASTS_LAST_UPDATE, time).apply()

    fun getPodcastsUpdateTime(context: Context) = prefs(context).getLong(PODCASTS_UPDATE_TIME, 0L)

    fun setPodcastsUpdateTime(context: Context, time: Long) =
        prefs(context).edit().putLong(PODCASTS_UPDATE_TIME, time).apply()
}
