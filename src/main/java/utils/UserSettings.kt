package utils

import android.content.Context
import androidx.preference.PreferenceManager

/** Stored user settings: the alarm, the sleep timer end, Wi-Fi only playback and autoplay. */
object UserSettings {
    private const val ALARM = "alarm_json"
    private const val SLEEP_TIMER_END = "sleep_timer_end"
    const val WIFI_ONLY = "preference_wifi_only"
    const val AUTOPLAY = "preference_autoplay"

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    fun saveAlarm(context: Context, json: String) = prefs(context).edit().putString(ALARM, json).apply()

    fun getAlarm(context: Context): String? = prefs(context).getString(ALARM, null)

    /** Returns whether an alarm was stored. */
    fun removeAlarm(context: Context): Boolean {
        val stored = prefs(context).contains(ALARM)
        prefs(context).edit().remove(ALARM).apply()
        return stored
    }

    fun getSleepTimerEnd(context: Context) = prefs(context).getLong(SLEEP_TIMER_END, 0L)

    fun setSleepTimerEnd(context: Context, endTime: Long) = prefs(context).edit().putLong(SLEEP_TIMER_END, endTime).apply()

    fun clearSleepTimer(context: Context) = prefs(context).edit().remove(SLEEP_TIMER_END).apply()

    /** Whether playback is limited to Wi-Fi. */
    fun isWifiOnly(context: Context) = prefs(context).getBoolean(WIFI_ONLY, false)

    fun shouldAutoPlay(context: Context) = prefs(context).getBoolean(AUTOPLAY, false)
}
