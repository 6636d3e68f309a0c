package app.podcast.data

import javax.inject.Inject
import dao.RadioExtendedDao
import app.mapper.RadioMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RadioRepository @Inject constructor(
    private val radioExtendedDao: RadioExtendedDao,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Get radio info
     */
    suspend fun getRadio(id: Long) = withContext(ioDispatcher) {
        radioExtendedDao.getRadio(id)?.let { RadioMapper.toRadio(it) }
    }

    suspend fun getLastPlayedRadio() = withContext(ioDispatcher) {
        // Maps the whole result from getLastPlayedRadio in one call; a null result gives null rather than
        // an empty list.
        radioExtendedDao.getLastPlayedRadio()?.let { RadioMapper.toRadio(it) }
    }

    companion object
}
