/*
 * Runs a scheduled alarm job: the job library calls onRunJob, which hands the work to the main
 * thread. There, executeJob reads the saved alarm JSON into the alarmRadio field. A repeating
 * alarm plays only on the listed weekdays and always books the same job again one day later. A
 * one-off alarm plays once and is then deleted. Playing means loading the radio, waiting for the
 * media session to connect, and sending it a prepare action that carries the radio item.
 */
package app.alarm

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.podcast.data.RadioRepository
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.google.ads.mediation.pangle.GUr.RRpytzjIO
import com.google.gson.Gson
import com.calteto.core.domain.AlarmRadio
import ads.log.Logger
import utils.AdEligibility
import utils.UserSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import media.MediaItemFactory
import media.MediaSessionConnection
import java.util.Calendar

/**
 * The same tag is used by scheduleAlarm to book the job and by AlarmJobCreator to build it.
 */
internal const val ALARM_CLOCK_JOB = "ALARM_CLOCK_JOB"

class AlarmJob(val mediaSessionConnection: MediaSessionConnection, private val gson: Gson, val radioRepository: RadioRepository) : Job() {

    /**
     * Set by executeJob before scheduleNextDay or playOnceAndClear run, since both read it.
     */
    private var alarmRadio: AlarmRadio? = null


    private val job = SupervisorJob()

    /**
     * Coroutines launched here run on the main thread, and a failing child does not cancel its
     * siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The result is SUCCESS before any alarm work runs, because executeJob is only posted to the
     * main looper; its failures are logged, not reported to the job library.
     */
    override fun onRunJob(params: Job.Params): Job.Result {
        Handler(Looper.getMainLooper()).post{
            executeJob(this)
        }
        return Job.Result.SUCCESS
    }


    private fun scheduleNextDay() {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDays must hold those
        // values; if alarmRadio or weekDays is null, nothing plays, but the next day is still
        // booked.
        if (alarmRadio?.weekDays?.contains(dayOfWeek) == true) {
            prepareAlarmRadio()
        }
        calendar.timeInMillis = System.currentTimeMillis()
        // Adding one DATE keeps the wall-clock time, so the delay is 86,400,000 ms on most days
        // and differs by the clock shift across a daylight-saving change.
        calendar.add(Calendar.DATE, 1)
        scheduleAlarm(calendar.timeInMillis - System.currentTimeMillis())
    }

    private fun prepareAlarmRadio() {
        // Without a connection nothing is prepared, and no later retry is booked from here.
        if (AdEligibility.isNetworkConnected(context)) {
            alarmRadio?.let { alarm ->
                scope.launch {
                    // A null radio from the repository means no action is sent.
                    radioRepository.getRadio(alarm.radioId)?.let { radio ->
                        // On a cold start the session connection is still being made.
                        mediaSessionConnection.isConnected.first { it }
                        mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", Bundle().apply {
                            putParcelable(RRpytzjIO.GBQUqSMzyY, MediaItemFactory.createRadioItem(context, radio))
                        })
                    }
                }
            }
        }
    }

    private fun playOnceAndClear() {
        prepareAlarmRadio()
        // The alarm is removed right after the coroutine is launched, not after preparation
        // finishes; the launched code already holds the alarm, so it still runs.
        UserSettings.removeAlarm(context)
    }

    companion object {
        /**
         * Cancels every job in the JobManager, not just alarm jobs.
         */
        fun cancelAllJobs() {
            JobManager.instance().cancelAll()
        }

        /**
         * The delay is in milliseconds from now.
         */
        fun scheduleAlarm(delay: Long) {
            JobRequest.Builder(ALARM_CLOCK_JOB)
                .setExact(delay)
                .build()
                .schedule()
        }

        private fun executeJob(job: AlarmJob) {
            try {
                val alarmJson = UserSettings.getAlarm(job.context)
                // A null stored string gives a null alarmRadio, which takes the one-off path:
                // nothing plays and the alarm is removed.
                job.alarmRadio = job.gson.fromJson(alarmJson, AlarmRadio::class.java)
                if (job.alarmRadio?.isRepeat == true) {
                    job.scheduleNextDay()
                } else {
                    job.playOnceAndClear()
                }
            } catch (e: Exception) {
                Logger.error("Fail to execute the job with message ${e.message}")
            }
        }
    }

}
