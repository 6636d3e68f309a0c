package timer

import android.os.Handler
import android.os.Looper
import dagger.Lazy
import media.MediaSessionConnection

/** The running sleep timer: when its duration has passed, playback is stopped through the media session. */
object SleepTimerStore {
    /** Set by the app at start. */
    lateinit var mediaSessionConnection: Lazy<MediaSessionConnection>

    private val handler = Handler(Looper.getMainLooper())
    private val stopPlayback = Runnable { mediaSessionConnection.get().transportControls?.stop() }

    fun reset() = handler.removeCallbacks(stopPlayback)

    fun setDuration(duration: Long) {
        handler.postDelayed(stopPlayback, duration)
    }
}
