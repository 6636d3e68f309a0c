/*
 * Supplies favorite podcasts as paging data cached in the view model's scope. It also removes a
 * favorite by passing its id to the favorites repository's toggle.
 */
package app.favorites

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.podcast.repository.FavoriteRepository
import app.podcast.repository.PodcastRepository
import model.PodcastEntity
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class PodcastViewModel @Inject constructor(
    private val podcastRepository: PodcastRepository,
    private val podcastActionRepository: FavoriteRepository
) : ViewModel() {

    suspend fun getFavoritePodcastsFlow(): Flow<PagingData<PodcastEntity>> {
        // Each call wraps a new repository flow in its own cache, which stays alive until the view
        // model is cleared.
        return podcastRepository.getFavoritePodcastsFlow().cachedIn(viewModelScope)
    }

    suspend fun removeFavorite(id: Long) {
        // Does not check the current favorite state before toggling.
        podcastActionRepository.toggleFavorite(id)
    }
}
