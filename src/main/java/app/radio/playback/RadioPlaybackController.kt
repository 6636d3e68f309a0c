/*
 * Hilt view model built on MediaSessionBase, which receives the application context and the media
 * session connection. It adds three suspending lookups that go straight to the repositories: the
 * last played radio, a radio by id and an episode by id.
 */
package app.radio.playback

import android.content.Context
import viewmodel.MediaSessionBase
import media.MediaSessionConnection
import app.podcast.data.PodcastRepository
import app.podcast.data.RadioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class RadioPlaybackController @Inject constructor(
    @ApplicationContext context: Context,
    mediaSessionConnection: MediaSessionConnection,
    private val radioRepository: RadioRepository,
    private val episodeRepository: PodcastRepository
) : MediaSessionBase(context, mediaSessionConnection) {

    suspend fun getLastPlayedRadio() = radioRepository.getLastPlayedRadio()

    suspend fun getRadioById(id: Long) = radioRepository.getRadio(id)

    suspend fun getEpisodeById(id: Long) = episodeRepository.getEpisode(id)

}
