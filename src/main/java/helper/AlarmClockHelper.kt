package helper

import android.app.Activity
import android.content.Intent
import utils.UserSettings

/** Opens the alarm clock screen: the stored alarm for editing, or a new one when none is stored. */
object AlarmClockHelper {
    /**
     * The activity is started by class name; the extra is true only when no alarm is stored.
     */
    fun showAlarmClockMenu(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "com.calteto.core.ui.alarmclock.AlarmClockActivity")
            .putExtra("INTENT_NEW_ALARM_CLOCK", UserSettings.getAlarm(activity) == null))
    }
}
