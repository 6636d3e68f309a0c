package com.evernote.android.job

import android.content.Context
import android.os.Bundle

/** Runs a job for a request the way android-job's executor does (its runner is package-private). */
fun runForTest(job: Job, context: Context, request: JobRequest): Job.Result =
    job.setContext(context).setRequest(request, Bundle.EMPTY).runJob()
