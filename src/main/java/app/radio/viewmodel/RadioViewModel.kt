package app.radio.viewmodel

import androidx.lifecycle.ViewModel
import app.podcast.data.RadioRepository

/**
 * Exposes radio lookups to the UI; each call suspends until the repository returns.
 */
class RadioViewModel(
    private val radioRepository: RadioRepository
) : ViewModel() {

    suspend fun getRecentRadios() = radioRepository.getRadios()

    suspend fun getRadioById(id: Long) = radioRepository.getRadio(id)

}
