package resources

import app.R

/** String resources of the alarm clock screen. */
object Strings {
    val alarmNewTitle = R.string.alarmNewTitle
    val alarmEditTitle = R.string.alarmEditTitle
    val alarmSaved = R.string.alarmSaved
    val alarmDeleted = R.string.alarmDeleted
}
