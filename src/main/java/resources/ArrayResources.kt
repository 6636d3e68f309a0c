package resources

import app.R

/** Array resources. */
object ArrayResources {
    val sleepTimerDurations = R.array.sleepTimerDurations
}
