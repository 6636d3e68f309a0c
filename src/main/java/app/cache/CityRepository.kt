/*
 * Loads cities from the DAO on the injected I/O dispatcher; both list methods first drop every
 * city that has no stations.
 */
package app.cache

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dao.CityExtendedDao

class CityRepository @Inject constructor(
    private val cityDao: CityExtendedDao,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun getCity(id: Long) = withContext(ioDispatcher) {
        cityDao.getCityById(id)
    }

    suspend fun getNonEmptyCities() = withContext(ioDispatcher) {
        cityDao.getAllCities().filter { it.stations.isNotEmpty() }
    }

    // At most 20 cities, those with the most stations first
    suspend fun getTopCities() = withContext(ioDispatcher) {
        cityDao.getAllCities()
            .filter { it.stations.isNotEmpty() }
            .sortedByDescending { it.stations.size }
            .let { if (it.size >= 20) it.subList(0, 20) else it }
    }

    companion object
}
