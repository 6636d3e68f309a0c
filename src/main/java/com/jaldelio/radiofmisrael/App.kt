/*
 * Application startup sets up logging, registers a job creator that builds alarm jobs from the
 * media session connection, Gson and the radio repository, and passes the lazy session connection
 * to the sleep timer store. It also gives WorkManager the Hilt worker factory, so injected workers
 * can be created.
 */
package com.jaldelio.radiofmisrael

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import ads.log.LogTree
import ads.log.Logger
import app.alarm.AlarmJobCreator
import app.podcast.data.RadioRepository
import com.evernote.android.job.JobManager
import com.google.gson.Gson
import dagger.Lazy
import media.MediaSessionConnection
import timer.SleepTimerStore
import base.BaseApplication
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(BaseApplication::class)
class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /** Lazy: the session connection binds the media service only once something plays. */
    @Inject
    lateinit var mediaSessionConnection: Lazy<MediaSessionConnection>

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var radioRepository: RadioRepository

    override fun onCreate() {
        super.onCreate()
        Logger.plant(LogTree("RadioFM"))
        // The lambda runs once per job tag and calls get() then, so the session connection is
        // resolved when a job is built rather than at startup.
        JobManager.create(this).addJobCreator { tag -> AlarmJobCreator(mediaSessionConnection.get(), gson, radioRepository).create(tag) }
        SleepTimerStore.mediaSessionConnection = mediaSessionConnection
    }

    /**
     * Read by WorkManager when it initialises itself on demand.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
