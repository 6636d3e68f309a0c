package podcast.actions

import androidx.lifecycle.ViewModel
import app.podcast.repository.FavoriteRepository

class PodcastActionViewModel(
    private val podcastActionRepository: FavoriteRepository
) : ViewModel() {

    suspend fun fetchPodcastAction(id: Long) =
        podcastActionRepository.getActionById(id)

    /**
     * This calls toggleFavorite, so each call changes stored state rather than only reading it.
     */
    suspend fun fetchPodcastActions(id: Long) =
        podcastActionRepository.toggleFavorite(id)
}
