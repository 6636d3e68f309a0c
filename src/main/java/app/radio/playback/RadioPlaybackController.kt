package app.radio.playback

import android.content.Context
import app.media.MediaSessionBase
import app.media.MediaSessionConnection
import app.podcast.data.PodcastRepository
import app.podcast.data.RadioRepository

/**
 * Media-session controller that also forwards radio and episode lookups to the repositories it is
 * given.
 */
class RadioPlaybackController(
    context: Context,
    mediaSessionConnection: MediaSessionConnection,
    private val radioRepository: RadioRepository,
    private val episodeRepository: PodcastRepository
) : MediaSessionBase(context, mediaSessionConnection) {

    suspend fun getRecentRadios() = radioRepository.getRadios()

    suspend fun getRadioById(id: Long) = radioRepository.getRadio(id)

    /**
     * Episode lookup by id; suspends like the radio lookups above.
     */
    suspend fun getEpisodeById(id: Long) = episodeRepository.getEpisode(id)

}
