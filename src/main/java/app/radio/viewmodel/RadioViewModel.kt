/*
 * Hilt view model with no state of its own that forwards two suspending lookups, the last played
 * radio and a radio by id, to the radio repository.
 */
package app.radio.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.podcast.data.RadioRepository

@HiltViewModel
class RadioViewModel @Inject constructor(
    private val radioRepository: RadioRepository
) : ViewModel() {

    suspend fun getLastPlayedRadio() = radioRepository.getLastPlayedRadio()

    suspend fun getRadioById(id: Long) = radioRepository.getRadio(id)

}
