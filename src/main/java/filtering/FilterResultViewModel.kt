package filtering

import androidx.lifecycle.ViewModel
import app.cache.CityRepository
import app.cache.HeadGenreRepository
import app.cache.RadioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The radios of one city or one head genre, and the city or genre itself for the title. */
@HiltViewModel
class FilterResultViewModel @Inject constructor(
    private val cityRepository: CityRepository,
    private val headGenreRepository: HeadGenreRepository,
    private val radioRepository: RadioRepository
) : ViewModel() {

    /**
     * A city filter uses getCity for the title and getCityRadios for its paged radios.
     */
    suspend fun getCity(id: Long) = cityRepository.getCity(id)

    suspend fun getCityRadios(id: Long) = radioRepository.getRadioPagingForCity(id)

    /**
     * A genre filter uses getGenre for the title and getGenreRadios for its paged radios.
     */
    suspend fun getGenre(id: Long) = headGenreRepository.getHeadGenre(id)

    suspend fun getGenreRadios(id: Long) = radioRepository.getRadioPagingForGenre(id)
}
