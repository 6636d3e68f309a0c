package com.jaldelio.radiofmisrael

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import base.BaseApplication
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class App : BaseApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * WorkManager reads this when it initializes, after Hilt has injected workerFactory, so
     * workers can receive injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
