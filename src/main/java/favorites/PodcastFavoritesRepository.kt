package favorites

import androidx.lifecycle.ViewModel
import app.podcast.repository.FavoriteRepository
import dao.FavoriteDao
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

/** A podcast's favourite mark, as a view model of the podcast details screen. */
@HiltViewModel
class PodcastFavoritesRepository @Inject constructor(
    private val favoriteRepository: FavoriteRepository,
    private val favoriteDao: FavoriteDao
) : ViewModel() {

    /** Returns true when the podcast is a favourite after the toggle. */
    suspend fun toggleFavorite(id: Long): Boolean = favoriteRepository.toggleFavorite(id)

    /** Null until the podcast has been marked once. */
    fun observeIsFavorite(id: Long): Flow<Boolean?> = favoriteDao.observeFavorite(id)
}
