package app.podcast.repository

import javax.inject.Inject
import dao.FavoriteDao
import entity.FavoriteEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Repository for reading podcast actions and toggling their favorite status.
 *
 * All operations are performed on the IO dispatcher.
 */
class FavoriteRepository @Inject constructor(
    private val podcastActionDao: FavoriteDao,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Retrieves an action by its ID.
     *
     * @param actionId The unique identifier of the action.
     */
    suspend fun getActionById(actionId: Long) = withContext(ioDispatcher) {
        podcastActionDao.getActionById(actionId)
    }

    /**
     * Toggles the favorite status of an action.
     *
     * This method retrieves the current favorite status and inverts it;
     * an action without a stored status counts as not favorited.
     *
     * @param actionId The unique identifier of the action to toggle.
     * @return True if the action is now favorited, false otherwise.
     */
    suspend fun toggleFavorite(actionId: Long) = withContext(ioDispatcher) {
        val currentEntity = podcastActionDao.getFavorite(actionId)
        // A missing row reads as not favorited, so the first toggle always stores true.
        val newFavoriteStatus = !(currentEntity?.isFavorite ?: false)

        // The read and the write are separate calls, so two toggles running at once can both read
        // the same status and store the same value.
        podcastActionDao.insert(
            FavoriteEntity(isFavorite = newFavoriteStatus, podcastActionId = actionId)
        )
        // The returned value is the one computed here, not re-read after the insert.
        newFavoriteStatus
    }

    companion object
}
