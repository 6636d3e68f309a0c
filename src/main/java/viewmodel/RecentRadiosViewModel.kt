package viewmodel

import androidx.lifecycle.ViewModel
import app.cache.RadioRepository
import app.podcast.repository.ActionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The recently played radios, last played first; removing one clears its last-played time. */
@HiltViewModel
class RecentRadiosViewModel @Inject constructor(
    private val radioRepository: RadioRepository,
    private val actionRepository: ActionRepository
) : ViewModel() {

    suspend fun getRecentRadios() = radioRepository.getRadioPagingRecent()

    suspend fun removeRecentRadio(id: Long) = actionRepository.removePlay(id)
}
