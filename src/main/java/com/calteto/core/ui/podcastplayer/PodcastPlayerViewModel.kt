/*
 * Publishes the current podcast track position and duration as LiveData by polling the media
 * session's playback state every 300 ms on the main looper. The init block posts a zeroed
 * TrackInfo and schedules the first poll. Each poll computes a position, posts a new TrackInfo
 * only when the position has changed, and schedules the next poll while positionPollingActive is
 * true. onCleared clears that flag, so a poll already queued still runs once and then stops the
 * chain. TrackInfo also formats milliseconds as mm:ss or hh:mm:ss for display.
 */
package com.calteto.core.ui.podcastplayer

import viewmodel.MediaSessionBase
import media.MediaSessionConnection

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.util.UnstableApi
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

import kotlin.math.floor

@UnstableApi
@HiltViewModel
class PodcastPlayerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val mediaSessionConnection: MediaSessionConnection
) : MediaSessionBase(context, mediaSessionConnection) {

    /**
     * Posted polls run on the main thread, so the flag and the LiveData value are read on the same
     * thread that onCleared writes the flag from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Updates go through postValue, so the value read back at the change check can lag behind a
     * post that has not been delivered yet.
     */
    private val trackInfoLiveData = MutableLiveData<TrackInfo>()
    fun getTrackInfo(): LiveData<TrackInfo> = trackInfoLiveData

    private var positionPollingActive = true

    init {
        // Observers get a 0/0 track before any metadata is available.
        trackInfoLiveData.postValue(
            TrackInfo(
                currentTrackPosition = 0L,
                duration = 0L
            )
        )
        if (positionPollingActive) {
            startPositionPolling()
        }
    }

    /**
     * The Boolean result of postDelayed is ignored by both callers.
     */
    private fun startPositionPolling(): Boolean {
        return mainHandler.postDelayed(
            { updatePosition(this@PodcastPlayerViewModel) },
            POLL_DELAY_MILLIS
        )
    }

    companion object {
        private const val POLL_DELAY_MILLIS = 300L

        // Reschedules itself until the view model is cleared.
        private fun updatePosition(podcastPlayerViewModel: PodcastPlayerViewModel) {
            // With no playback state yet, nothing is posted, but polling still continues below.
            podcastPlayerViewModel.getPlaybackState().value?.let { state ->
                // While playing, extrapolate the position from the last reported update.
                val updatedPositionMillis = when (state.state) {
                    PlaybackStateCompat.STATE_PLAYING -> {
                        // playbackSpeed is a Float, so the sum is a Float that toLong truncates.
                        // For example, position 10000 updated 5000 ms ago at speed 1.5 gives 10000
                        // + 7500 = 17500.
                        val positionSincePlaybackStart = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                        state.position + positionSincePlaybackStart * state.playbackSpeed
                    }

                    else -> state.position
                }.toLong()

                // This skips redundant posts, for example every poll while paused, when the
                // position stays fixed.
                if (podcastPlayerViewModel.trackInfoLiveData.value?.currentTrackPosition != updatedPositionMillis) {
                    podcastPlayerViewModel.updateTrackInfo(updatedPositionMillis)
                }
            }

            // This is the only place the chain continues; once the flag is false, no further poll
            // is queued.
            if (podcastPlayerViewModel.positionPollingActive) {
                podcastPlayerViewModel.startPositionPolling()
            }
        }
    }

    private fun updateTrackInfo(currentTrackPosition: Long) {
        // If metadata is still null, the update is dropped, and the next poll retries because the
        // stored position still differs.
        getMediaMetadata().value?.let { media ->
            val duration = media.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
            val trackInfo = TrackInfo(
                currentTrackPosition = currentTrackPosition,
                duration = duration
            )
            trackInfoLiveData.postValue(trackInfo)
        }
    }

    /**
     * Equality, hashCode and toString are written by hand over both mutable fields, so mutating an
     * instance changes its equality.
     */
    class TrackInfo(
        var currentTrackPosition: Long,
        var duration: Long
    ) {

        companion object {
            /**
             * For 3725400 ms: 3725 s gives hours 1, minutes 125/60 = 2 and seconds 5, so
             * "01:02:05". For 65999 ms the result is "01:05". The format uses the default locale.
             */
            fun formatTime(timeMillis: Long): String {
                return if (timeMillis <= 0) {
                    "00:00"
                } else {
                    val seconds = floor(timeMillis / 1000.0).toInt()
                    // The value equals seconds % 60, because 3600 is a multiple of 60.
                    val secondsRemain = ((seconds % 3600) % 60)
                    val minutes = (seconds % 3600) / 60
                    val hours = seconds / 3600

                    if (hours > 0) {
                        String.format("%02d:%02d:%02d", hours, minutes, secondsRemain)
                    } else {
                        String.format(
                            "%02d:%02d",
                            minutes,
                            secondsRemain
                        )
                    }
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackInfo) return false

            if (currentTrackPosition != other.currentTrackPosition) {
                return false
            }
            return duration == other.duration
        }

        override fun hashCode(): Int {
            var result = currentTrackPosition.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }

        override fun toString(): String {
            return "TrackInfo(currentTrackPosition=$currentTrackPosition, duration=$duration)"
        }
    }

    override fun getMediaSessionConnection(): MediaSessionConnection = mediaSessionConnection

    /**
     * After this, a poll already queued still fires once and holds a reference to this instance
     * until then.
     */
    override fun onCleared() {
        super.onCleared()
        positionPollingActive = false
    }
}
