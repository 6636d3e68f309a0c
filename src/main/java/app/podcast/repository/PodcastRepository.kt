package app.podcast.repository

import javax.inject.Inject
import androidx.paging.Pager
import androidx.paging.PagingConfig
import dao.PodcastDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Repository for podcast data operations.
 *
 * All operations are performed on the IO dispatcher.
 */
class PodcastRepository @Inject constructor(
    private val podcastDao: PodcastDao,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Retrieves a single podcast by its ID.
     *
     * @param podcastId The unique identifier of the podcast.
     */
    suspend fun getPodcastById(podcastId: Long) = withContext(ioDispatcher) {
        podcastDao.getPodcastById(podcastId)
    }

    /**
     * Retrieves a paginated flow of podcasts.
     *
     * @return A [Flow] emitting [PagingData] of podcasts.
     */
    suspend fun getFavoritePodcastsFlow() = withContext(ioDispatcher) {
        // The Pager is only built here; no page is loaded until the returned flow is collected,
        // and that collection is not bound to this dispatcher.
        Pager(
            config = PagingConfig(
                pageSize = 50
            ),
            pagingSourceFactory = podcastDao::getFavoritePodcasts
        ).flow
    }

    /**
     * Retrieves a paginated flow of all podcasts.
     *
     * @return A [Flow] emitting [PagingData] of all podcasts.
     */
    suspend fun getAllPodcastsFlow() = withContext(ioDispatcher) {
        // Each Pager asks for pages of 50 items; changing one size leaves the other two flows
        // unchanged.
        Pager(
            config = PagingConfig(
                pageSize = 50
            ),
            pagingSourceFactory = podcastDao::getAllPodcasts
        ).flow
    }

    /**
     * Searches for podcasts matching the given query and returns paged results.
     *
     * @param query The search term.
     * @return A [Flow] emitting [PagingData] of matching podcasts.
     */
    suspend fun searchPodcastsFlow(query: String) = withContext(ioDispatcher) {
        // The query is captured by the factory lambda, so every new paging source for this flow
        // searches the same text; a new query needs a new call.
        Pager(
            config = PagingConfig(
                pageSize = 50
            ),
            pagingSourceFactory = { podcastDao.searchPodcasts(query) }
        ).flow
    }

    companion object
}
