package app.cache

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import dao.HeadGenreExtendedDao
import relation.HeadGenreExtended

class HeadGenreRepository @Inject constructor(
    private val headGenreDao: HeadGenreExtendedDao,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun getHeadGenre(id: Long) = withContext(ioDispatcher) {
        headGenreDao.getHeadGenreById(id)
    }

    // Head genres with any items, those with the most items first
    suspend fun getSortedGenres() = withContext(ioDispatcher) {
        sorted(headGenreDao.getAllHeadGenres())
    }

    /** The same head genres, again whenever they, their genres or their radios are stored. */
    fun observeSortedGenres() = headGenreDao.observeAllHeadGenres().map { sorted(it) }.flowOn(ioDispatcher)

    // A genre counts only through items in its groups; one with groups but no items is
    // dropped.
    private fun sorted(headGenres: List<HeadGenreExtended>) = headGenres
            .filter { it.groups.flatMap { it.items }.isNotEmpty() }
            .sortedByDescending { it.groups.flatMap { it.items }.size }

    companion object
}
