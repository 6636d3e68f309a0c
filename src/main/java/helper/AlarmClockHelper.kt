package helper

import android.app.Activity
import android.content.Intent

/** Opens the alarm clock screen; without extras it sets up a new alarm. */
object AlarmClockHelper {
    fun showAlarmClockMenu(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "com.calteto.core.ui.alarmclock.AlarmClockActivity"))
    }
}
