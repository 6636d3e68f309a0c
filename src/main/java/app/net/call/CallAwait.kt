/*
 * Turns an asynchronous OkHttp call into a suspending function. The call is enqueued, and the
 * coroutine resumes with the response or throws the IOException.
 */
package app.net.call

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal abstract class CallAwait {

    companion object {

        internal suspend fun awaitResponse(call: Call): Response = suspendCancellableCoroutine { cont ->

            call.enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    if (cont.isCancelled) return
                    cont.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    cont.resume(response)
                }

            })

            // Cancelling the coroutine cancels the HTTP call. Any exception thrown by cancel is
            // swallowed so it cannot escape the cancellation handler.
            cont.invokeOnCancellation {
                try {
                    call.cancel()
                } catch (ex: Throwable) {}
            }
        }

    }

}
