/*
 * Hilt-injected ViewModel whose two suspend functions pass an id straight to the injected
 * FavoriteRepository and return its result, so callers must run them from a coroutine.
 */
package podcast.actions

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.podcast.repository.FavoriteRepository

@HiltViewModel
class PodcastActionViewModel @Inject constructor(
    private val podcastActionRepository: FavoriteRepository
) : ViewModel() {

    suspend fun fetchPodcastAction(id: Long) =
        podcastActionRepository.getActionById(id)

    suspend fun toggleFavorite(id: Long) =
        podcastActionRepository.toggleFavorite(id)
}
