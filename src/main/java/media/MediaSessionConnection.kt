/*
 * Gives the app a client view of MediaService's session. Construction posts the creation of the
 * MediaBrowserCompat to the main thread. When the browser connects, a MediaControllerCompat is
 * built from its session token, and the controller's callback pushes playback state and metadata
 * into the two LiveData fields. Before connecting and after a suspension, those fields hold
 * placeholder values and transportControls is null, so callers can wait on isConnected before
 * sending commands.
 */
package media

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Connects a MediaBrowserCompat to MediaService and mirrors its session: transport controls once
 * connected, the playback state and the now-playing metadata.
 */
class MediaSessionConnection(context: Context, serviceComponent: ComponentName) {
    /**
     * postValue works from any thread, and both fields start with placeholders rather than null.
     */
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(EMPTY_PLAYBACK_STATE) }
    val nowPlaying = MutableLiveData<MediaMetadataCompat>().apply { postValue(NOTHING_PLAYING) }

    /** Null until the browser is connected. */
    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /** True while the browser is connected. */
    val isConnected = MutableStateFlow(false)

    private var mediaController: MediaControllerCompat? = null
    private val controllerCallback = MediaControllerCallback()
    private val connectionCallback = ConnectionCallback(context)
    private lateinit var mediaBrowser: MediaBrowserCompat

    init {
        // The browser needs a Looper: it is made on the main thread, whichever thread (an alarm job's) makes this.
        Handler(Looper.getMainLooper()).post {
            // connect is asynchronous; onConnected fires later, once the browser binds to the
            // service.
            mediaBrowser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }
        }
    }

    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // sessionToken is only available once the browser is connected, which is why the
            // controller is built here.
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
                // The qualified this is needed because inside apply, playbackState alone names the
                // controller's own state.
                this@MediaSessionConnection.playbackState.postValue(playbackState ?: EMPTY_PLAYBACK_STATE)
                nowPlaying.postValue(metadata ?: NOTHING_PLAYING)
            }
            // Set after mediaController, so a collector that sees true finds transportControls
            // non-null.
            isConnected.value = true
        }

        override fun onConnectionSuspended() {
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = null
            isConnected.value = false
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.postValue(metadata ?: NOTHING_PLAYING)
        }

        override fun onSessionDestroyed() {
            // A destroyed session is handled like a suspended connection: the callback is removed
            // and the controller dropped.
            connectionCallback.onConnectionSuspended()
        }
    }

    companion object {
        /**
         * STATE_NONE with position 0 and speed 0 stands for no playback.
         */
        val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
            .build()
        val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
            .build()

        fun create(context: Context, serviceComponent: ComponentName) =
            MediaSessionConnection(context, serviceComponent)
    }
}
