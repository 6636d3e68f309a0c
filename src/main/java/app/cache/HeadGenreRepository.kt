package app.cache

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dao.HeadGenreExtendedDao

class HeadGenreRepository @Inject constructor(
    private val headGenreDao: HeadGenreExtendedDao,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun getHeadGenre(id: Long) = withContext(ioDispatcher) {
        headGenreDao.getHeadGenreById(id)
    }

    // Head genres with any items, those with the most items first
    suspend fun getSortedGenres() = withContext(ioDispatcher) {
        // A genre counts only through items in its groups; one with groups but no items is
        // dropped.
        headGenreDao.getAllHeadGenres()
            .filter { it.groups.flatMap { it.items }.isNotEmpty() }
            .sortedByDescending { it.groups.flatMap { it.items }.size }
    }

    companion object
}
