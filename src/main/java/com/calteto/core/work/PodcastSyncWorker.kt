/*
 * Fetches the podcast list from the API and writes it into the app database, no more often than
 * every four hours. doWork runs its checks in order: the database must be open, the refresh
 * interval must have passed, then the request is sent and its status decides the outcome. Only a
 * 200 with a non-empty podcast list changes the database; the write happens in one transaction and
 * is followed by storing the server's update time. A 204 or a run inside the interval ends in
 * success with no write, and each other path logs, sends an analytics event and returns failure.
 */
package com.calteto.core.work

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.data.json.api.PodcastsResponseAPI
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ads.log.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import sync.DatabaseSeeder
import utils.AdConsentUtils
import utils.AdEligibility
import network.RequestFactory
import analytics.AnalyticsTracker
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

/**
 * Hilt builds the worker: the context and parameters come from WorkManager through assisted
 * injection, and the database, Gson and OkHttp client come from the dependency graph.
 */
@HiltWorker
class PodcastSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val appDatabase: AppDatabase,
    private val gson: Gson,
    private val okHttpClient: OkHttpClient
) : Worker(context, workerParameters) {

    // Private methods
    private fun savePodcasts(result: PodcastsResponseAPI) {
        // Save the podcasts
        DatabaseSeeder.syncPodcasts(appDatabase, result.getPodcasts())
    }


    // Override methods
    override fun doWork(): Result {
        // A closed database fails the run before the interval check or any network use.
        if (!appDatabase.isOpen) {
            Logger.error("Database is not opened or initialized, we cannot run the sync worker")
            return Result.failure()
        }


        // Check if we can update
        val now = System.currentTimeMillis()
        // 14,400 s is 14,400,000 ms, or four hours. With the last fetch three hours back, the
        // difference is 10,800,000 ms, below the limit, so the run returns success without a
        // request. The fetch time is stored before the request is sent, so a run that then fails
        // still waits the full interval.
        if (now - AdConsentUtils.getPodcastsLastUpdate(applicationContext) < TimeUnit.SECONDS.toMillis(14400L)) {
            Logger.debug("Refresh interval 14400 seconds not yet reached");
            return Result.success()
        }


        // Save the fetch time
        AdConsentUtils.setPodcastsLastUpdate(applicationContext, now)


        // Make the actual request
        val response: Response


        // execute blocks, which is allowed here because Worker.doWork runs off the main thread;
        // any exception while building or sending the request ends the run as a failure.
        try {
            val request: Request = RequestFactory(applicationContext).podcastRequest()
            response = okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            Logger.error("Error executing the PODCAST API request, " + e.message);
            AnalyticsTracker.logEvent("get_podcasts", "request_exception")
            return Result.failure()
        }


        // Make sure we can handle the response; use closes it on every branch
        response.use { when (response.code) {
            // 200 and 204 share one branch and are split inside it; a 204 returns success without
            // touching the database.
            HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT ->
                if (response.code == HttpURLConnection.HTTP_OK) {
                    val body: ResponseBody? = response.body

                    if (body != null) {
                        // Convert the response in a string
                        val resultJson: String = AdEligibility.readStream(body.byteStream())
                        body.close()


                        // Check if we have podcasts
                        val result: PodcastsResponseAPI = gson.fromJson(resultJson, PodcastsResponseAPI::class.java)

                        // An empty list counts as a failure and leaves the stored podcasts
                        // untouched. A non-empty one is synced inside runInTransaction, so an
                        // exception in DatabaseSeeder rolls back the whole write.
                        if (result.getPodcasts().isNotEmpty()) {
                            // Save the final result to the database
                            appDatabase.runInTransaction(Runnable { savePodcasts(result) })

                            // Save the update time
                            AdConsentUtils.setPodcastsUpdateTime(applicationContext, result.getUpdateTime())
                            // The update time is saved only after the transaction has returned.
                            return Result.success()

                        } else {
                            Logger.error("Error processing JSON with an empty list of podcasts")
                            AnalyticsTracker.logEvent("get_podcasts", "json_exception")
                            return Result.failure()
                        }

                    } else {
                        Logger.error("Something went wrong with API response")
                        AnalyticsTracker.logEvent("get_podcasts", "unknown")
                        return Result.failure()
                    }

                } else {
                    Logger.info("HTTP 204 - Nothing to update")
                    return Result.success()
                }

            else -> {
                // Any other status, such as 404 or 500, fails the run.
                Logger.error("Cannot handle the response with HTTP " + response.code)
                AnalyticsTracker.logEvent("get_podcasts", "http_error")
                return Result.failure()
            }
        } }
    }
}
