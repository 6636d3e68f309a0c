package cityviewmodel

import androidx.lifecycle.ViewModel
import app.cache.CityRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this with the repository injected, so screens must get it through the Hilt
 * view-model factory.
 */
@HiltViewModel
class AllCitiesViewModel @Inject constructor(
    private val cityRepository: CityRepository
) : ViewModel() {

    /** The cities that have at least one radio, by name. */
    suspend fun loadCities() = cityRepository.getNonEmptyCities()
}
