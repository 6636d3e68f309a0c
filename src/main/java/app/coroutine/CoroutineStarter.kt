// probeCoroutineCreated is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import jobs.CoroutineResults
import jobs.ExceptionResult
import scopes.CoroutineJob
import scopes.ThreadContextUtil
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Starts a suspend block on a receiver and routes its outcome to a continuation. startCoroutine
 * wraps the completion with the debug probe, installs the completion's context on the thread while
 * the block runs, then resumes the continuation unless the block suspended. invokeAndResume
 * instead passes the job itself as the continuation, lets tryComplete settle a non-suspended
 * result, and turns its answer into a return value, a suspension or a rethrow.
 */
object CoroutineStarter {
  @JvmStatic
  fun startCoroutine(
    block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?,
    completion: Continuation<Any?>,
  ) {
    val probeCompletion = probeCoroutineCreated(completion)
    runCatching {
      val context = completion.context
      val result = ThreadContextUtil.updateThreadContext(context, null)
      try {
        block.invoke(receiver, probeCompletion)
      } finally {
        // Restored in finally so the thread's context is reset even when the block throws, before
        // that failure reaches onFailure and resumes the continuation with it.
        ThreadContextUtil.restoreThreadContext(context, result)
      }
    }.onSuccess { if (it !== COROUTINE_SUSPENDED) probeCompletion.resumeWith(Result.success(it)) }
      .onFailure { probeCompletion.resumeWith(Result.failure(it)) }
  }

  @JvmStatic
  fun invokeAndResume(job: CoroutineJob, receiver: Any?, block: Function2<Any?, Continuation<Any?>, Any?>,): Any? {
    // A thrown exception is wrapped as an ExceptionResult so it goes through tryComplete like any
    // value instead of escaping here.
    val result = runCatching { block.invoke(receiver, job) }.getOrElse { ExceptionResult(it) }
    // On suspension the job is left untouched, since the block received the job as its
    // continuation.
    if (result === COROUTINE_SUSPENDED) {
      return COROUTINE_SUSPENDED
    }
    val result2 = job.tryComplete(result)
    return when {
      result2 === CoroutineResults.SUSPEND_MARKER -> COROUTINE_SUSPENDED
      result2 is ExceptionResult -> throw result2.cause
      else -> CoroutineResults.unbox(result2)
    }
  }
}
