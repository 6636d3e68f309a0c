package app.miniplayer

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import app.podcast.data.PodcastRepository
import app.podcast.data.RadioRepository
import app.podcast.repository.ActionRepository
import com.calteto.core.domain.PlayerState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import media.MediaSessionConnection
import viewmodel.MediaSessionBase
import javax.inject.Inject

/** The mini player: the session's state and metadata, and the radio or episode it shows. */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    mediaSessionConnection: MediaSessionConnection,
    private val radioRepository: RadioRepository,
    private val podcastRepository: PodcastRepository,
    private val actionRepository: ActionRepository
) : MediaSessionBase(context, mediaSessionConnection) {

    /**
     * This suspends, so it must be called from a coroutine.
     */
    suspend fun getRadio(id: Long) = radioRepository.getRadio(id)

    /**
     * This suspends, so it must be called from a coroutine.
     */
    suspend fun getEpisode(id: Long) = podcastRepository.getEpisode(id)

    /** The radio played last, shown when no valid item is stored. */
    suspend fun getCurrentRadio() = radioRepository.getLastPlayedRadio()

    /** Records a play of the radio. */
    suspend fun recordRecentPlay(id: Long) = actionRepository.addPlay(id)

    /**
     * This exposes the session metadata as read-only LiveData.
     */
    fun metadata(): LiveData<MediaMetadataCompat> = mediaMetadata

    /**
     * The player state comes from the base class.
     */
    fun playerStateLiveData(): LiveData<PlayerState> = getPlayerState()

    /**
     * This exposes the playback state as read-only LiveData.
     */
    fun playbackStateLiveData(): LiveData<PlaybackStateCompat> = playbackState
}
