package com.evernote.android.job

import android.content.Context
import android.os.Bundle

/** Runs a job for a request the way android-job's executor does (its runner is package-private). */
fun runForTest(job: Job, context: Context, request: JobRequest): Job.Result =
    job.setContext(context).setRequest(request, Bundle.EMPTY).runJob()

/** Makes a job through the creator this test's App registered with JobManager, as android-job does before it runs
 *  one. The manager is a static that outlives the apps of earlier tests, so the newest creator is this App's. */
@Suppress("UNCHECKED_CAST")
fun createForTest(tag: String): Job? = (JobCreatorHolder::class.java.getDeclaredField("mJobCreators")
    .apply { isAccessible = true }.get(JobManager.instance().jobCreatorHolder) as List<JobCreator>).last().create(tag)
