/*
 * Serves radios from the DAO on the injected I/O dispatcher: two methods return whole lists, the
 * others wrap a DAO paging source in a Pager of 50-item pages and return its flow.
 */
package app.cache

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.paging.Pager
import androidx.paging.PagingConfig
import dao.RadioExtendedDao

class RadioRepository @Inject constructor(
    private val radioDao: RadioExtendedDao,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun getAllRadios() = withContext(ioDispatcher) { radioDao.getAllRadios() }

    suspend fun getRecentRadios() = withContext(ioDispatcher) { radioDao.getRecentRadios() }
    /**
     * Only building the Pager runs inside withContext; the returned flow loads its pages later,
     * when the caller collects it.
     */
    suspend fun getRadioPagingForCity(id: Long) = withContext(ioDispatcher) {
        // The lambda is a factory the Pager calls again for a new paging source after each
        // invalidation, so it must build a fresh one every time.
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingForCity(id) }.flow
    }

    suspend fun getRadioPagingRecent() = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingRecent() }.flow
    }

    suspend fun getRadioPagingAll() = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingAll() }.flow
    }

    suspend fun getRadioPagingForGenre(id: Long) = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingForGenre(id) }.flow
    }

    suspend fun getRadioPagingLatest() = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingLatest() }.flow
    }

    suspend fun getRadioPagingPopular() = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingPopular() }.flow
    }

    suspend fun getRadioPagingForQuery(query: String) = withContext(ioDispatcher) {
        Pager(PagingConfig(pageSize = 50)) { radioDao.getRadioPagingForQuery(query) }.flow
    }

    companion object
}
