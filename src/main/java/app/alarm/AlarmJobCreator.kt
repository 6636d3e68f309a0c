/*
 * Builds jobs for the job library by tag: ALARM_CLOCK_JOB yields an AlarmJob that shares the
 * injected session connection, Gson and repository, and any other tag returns null.
 */
package app.alarm

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.google.gson.Gson
import app.podcast.data.RadioRepository
import media.MediaSessionConnection

class AlarmJobCreator(private val mediaSessionConnection: MediaSessionConnection, private val gson: Gson, private val radioRepository: RadioRepository) : JobCreator {

    override fun create(tag: String): Job? {
        return when (tag) {
            ALARM_CLOCK_JOB -> AlarmJob(mediaSessionConnection, gson, radioRepository)
            else -> null
        }
    }


}
