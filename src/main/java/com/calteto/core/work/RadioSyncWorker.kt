/*
 * Fetches the radio list from the API and stores it in the app database, no more often than once
 * an hour. doWork first requires an open database, then checks the refresh interval, then sends
 * the request and branches on the HTTP status. Only a 200 whose body holds at least one radio
 * writes anything: the sync runs in a single transaction, and then the server's update time is
 * recorded. A 204 or a skipped run returns success; each other outcome logs an error, sends a
 * get_radios analytics event and returns failure.
 */
package com.calteto.core.work

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bytedance.adsdk.expression.engine.token.strings.StringPool
import com.google.gson.Gson
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.data.json.api.RadiosResponseAPI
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
 * WorkManager supplies the context and parameters through assisted injection; Hilt supplies the
 * database, Gson and OkHttp client.
 */
@HiltWorker
class RadioSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val appDatabase: AppDatabase,
    private val gson: Gson,
    private val okHttpClient: OkHttpClient
) : Worker(context, workerParameters) {

    // Private methods
    private fun saveRadios(result: RadiosResponseAPI) {
        // Save all the radios
        DatabaseSeeder.syncRadios(appDatabase, result.getRadios())
    }


    // Override methods
    override fun doWork(): Result {
        // The database check comes first, so a closed database fails the run before any fetch time
        // is written.
        if (!appDatabase.isOpen) {
            Logger.error("Database is not opened or initialized, we cannot run the sync worker")
            return Result.failure()
        }


        // Check if we can update
        val now = System.currentTimeMillis()
        // 3600 s is 3,600,000 ms. A last fetch 40 minutes back gives 2,400,000 ms, below the
        // limit, so the run is skipped with success; at 90 minutes, 5,400,000 ms, it goes on. The
        // fetch time is written before the request, so a failed request also waits a full hour.
        if (now - AdConsentUtils.getRadiosLastUpdate(applicationContext) < TimeUnit.SECONDS.toMillis(3600L)) {
            Logger.debug("Refresh interval 3600 seconds not yet reached")
            return Result.success()
        }


        // Save the fetch time
        AdConsentUtils.setRadiosLastUpdate(applicationContext, now)


        // Make the actual API request
        val response: Response


        // The call blocks on the worker's background thread; any exception in building or sending
        // it returns failure.
        try {
            val request: Request = RequestFactory(applicationContext).radioRequest()
            response = okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            Logger.error("Error executing the RADIO API request, " + e.message)
            AnalyticsTracker.logEvent("get_radios", "request_exception")
            return Result.failure()
        }


        // Make sure we can handle the response; use closes it on every branch
        response.use { when (response.code) {
            // 200 and 204 enter the same branch; a 204 only logs and succeeds, leaving the stored
            // radios as they are.
            HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT ->
                if (response.code == HttpURLConnection.HTTP_OK) {
                    // Make sure we have something to parse
                    val responseBody: ResponseBody? = response.body

                    if (responseBody != null) {
                        // Prepare the response
                        val resultJson: String = AdEligibility.readStream(responseBody.byteStream())
                        // The body is closed as soon as its text has been read, before parsing.
                        responseBody.close()


                        // Check if we have radios
                        val result: RadiosResponseAPI = gson.fromJson(resultJson, RadiosResponseAPI::class.java)

                        // An empty radio list is a failure and writes nothing. Otherwise
                        // syncRadios runs inside runInTransaction, so if it throws, none of its
                        // changes are kept.
                        if (result.getRadios().isNotEmpty()) {
                            // Save the final result to the database
                            appDatabase.runInTransaction(Runnable { saveRadios(result) })

                            // Save the last update time
                            AdConsentUtils.setRadiosUpdateTime(applicationContext, result.getUpdateTime())
                            // The server's update time is recorded only once the transaction has
                            // finished.
                            return Result.success()

                        } else {
                            Logger.error("Error processing JSON with an empty list of radios")
                            AnalyticsTracker.logEvent("get_radios", "json_exception")
                            return Result.failure()
                        }

                    } else {
                        Logger.error("Something went wrong with API response")
                        AnalyticsTracker.logEvent("get_radios", "unknown")
                        return Result.failure()
                    }

                } else {
                    Logger.info("HTTP 204 - Nothing to update")
                    return Result.success()
                }

            else -> {
                // Any status other than 200 or 204 lands here and fails the run.
                Logger.error("Cannot handle the response with HTTP " + response.code)
                AnalyticsTracker.logEvent("get_radios", StringPool.httpErrorKey)
                return Result.failure()
            }
        } }
    }
}
