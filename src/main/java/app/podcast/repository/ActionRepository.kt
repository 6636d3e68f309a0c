package app.podcast.repository

import javax.inject.Inject
import dao.ActionDao
import entity.ActionStatusEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ads.log.Logger

/**
 * Repository for managing podcast actions and their states.
 *
 * This repository provides methods to retrieve actions, manage favorites
 * and play counts, logging failed writes. All operations are
 * performed on the IO dispatcher.
 */
class ActionRepository @Inject constructor(
    private val actionDao: ActionDao,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Retrieves an action by its ID.
     *
     * @param actionId The unique identifier of the action.
     */
    suspend fun getAction(actionId: Long) = withContext(ioDispatcher) {
        actionDao.getAction(actionId)
    }

    /**
     * Adds a favorite to an action.
     *
     * @param actionId The unique identifier of the action to add favorite to.
     */
    suspend fun addFavorite(actionId: Long) {
        withContext(ioDispatcher) {
            // Reading first keeps the play count and last-played time, since the insert writes the
            // whole row; without it a favorite would reset them to 0.
            val existingAction = actionDao.getActionStatus(actionId)

            val action = ActionStatusEntity(
                isFavorite = true,
                playCount = existingAction?.playCount ?: 0,
                lastPlayed = existingAction?.lastPlayed ?: 0,
                podcastActionId = actionId
            )

            // A failed insert is only logged, so callers never see the error and cannot tell
            // whether the favorite was stored.
            try {
                actionDao.insert(action)
            } catch (error: Exception) {
                Logger.log("Error adding action favorite: $error")
            }
        }
    }

    /**
     * Removes a favorite from an action.
     *
     * @param actionId The unique identifier of the action to remove favorite from.
     */
    suspend fun removeFavorite(actionId: Long) {
        withContext(ioDispatcher) {
            // The existing row is read so that unfavoriting keeps the play count and last-played
            // time; a missing row is stored with both as 0.
            val existingAction = actionDao.getActionStatus(actionId)

            val action = ActionStatusEntity(
                isFavorite = false,
                playCount = existingAction?.playCount ?: 0,
                lastPlayed = existingAction?.lastPlayed ?: 0,
                podcastActionId = actionId
            )

            try {
                actionDao.insert(action)
            } catch (error: Exception) {
                Logger.log("Error removing action favorite: $error")
            }
        }
    }

    /**
     * Adds a play to an action.
     *
     * @param actionId The unique identifier of the action to add play to.
     */
    suspend fun addPlay(actionId: Long) {
        withContext(ioDispatcher) {
            // The read and the insert are separate calls, so two plays recorded at once can both
            // read 4 and both store 5.
            val action = actionDao.getActionStatus(actionId)

            // A missing row starts at one play, not favorited; otherwise the count goes up by one,
            // e.g. 4 becomes 5, and the last-played time becomes now in epoch milliseconds.
            val newStatus = ActionStatusEntity(
                isFavorite = action?.isFavorite ?: false,
                playCount = if (action != null) action.playCount + 1 else 1,
                lastPlayed = System.currentTimeMillis(),
                podcastActionId = actionId
            )

            try {
                actionDao.insert(newStatus)
            } catch (error: Exception) {
                Logger.log("Error adding action play: $error")
            }
        }
    }

    /**
     * Clears the last-played time of an action, keeping its favorite status and play count.
     *
     * @param actionId The unique identifier of the action.
     */
    suspend fun removePlay(actionId: Long) {
        withContext(ioDispatcher) {
            val existingAction = actionDao.getActionStatus(actionId)

            // Only the last-played time is reset to 0; the play count is kept, so a removed play
            // still counts.
            val action = ActionStatusEntity(
                isFavorite = existingAction?.isFavorite ?: false,
                playCount = existingAction?.playCount ?: 0,
                lastPlayed = 0,
                podcastActionId = actionId
            )

            try {
                actionDao.insert(action)
            } catch (error: Exception) {
                Logger.log("Error removing action play: $error")
            }
        }
    }

    companion object
}
