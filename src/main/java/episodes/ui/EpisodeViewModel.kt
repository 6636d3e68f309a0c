/*
 * Activity-scoped view model for the episode list that inherits media session handling from its
 * base class and hands out the repository's episode stream for one podcast.
 */
package episodes.ui

import android.content.Context
import app.podcast.data.PodcastRepository
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Resource
import kotlinx.coroutines.flow.Flow
import viewmodel.MediaSessionBase
import media.MediaSessionConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class EpisodeViewModel @Inject constructor(
    @ApplicationContext context: Context,
    mediaSessionConnection: MediaSessionConnection,
    private val episodeRepository: PodcastRepository
) : MediaSessionBase(
    context,
    mediaSessionConnection
) {
    /**
     * Returns the repository flow unchanged, and the caller collects it and handles its lifecycle.
     */
    suspend fun loadEpisodes(podcastId: Long): Flow<Resource<List<Episode>>> {
        return episodeRepository.observeEpisodes(podcastId)
    }
}
