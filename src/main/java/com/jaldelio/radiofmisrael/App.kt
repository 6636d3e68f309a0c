package com.jaldelio.radiofmisrael

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import ads.log.LogTree
import ads.log.Logger2
import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        Logger2.plant(LogTree("RadioFM"))
    }

    /**
     * WorkManager reads this when it initializes, after Hilt has injected workerFactory, so
     * workers can receive injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
