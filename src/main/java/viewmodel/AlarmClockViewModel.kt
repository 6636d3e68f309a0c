package viewmodel

import androidx.lifecycle.ViewModel
import app.cache.RadioRepository as CatalogueRepository
import app.mapper.RadioMapper
import app.podcast.data.RadioRepository
import com.calteto.core.domain.Radio
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AlarmClockViewModel @Inject constructor(
    private val radioRepository: RadioRepository,
    private val catalogueRepository: CatalogueRepository
) : ViewModel() {

    suspend fun getRadio(id: Long) = radioRepository.getRadio(id)

    /** The first radio of the catalogue, for an alarm created with no radio chosen. */
    suspend fun getDefaultRadio(): Radio? = catalogueRepository.getAllRadios().firstOrNull()?.let { RadioMapper.toRadio(it) }
}
