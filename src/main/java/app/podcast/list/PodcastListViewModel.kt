/*
 * Hilt-injected view model with two suspending pass-through calls: popular radios from the radio
 * repository and all podcasts from the podcast repository. It keeps no state of its own.
 */
package app.podcast.list

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.cache.RadioRepository
import app.podcast.repository.PodcastRepository

@HiltViewModel
class PodcastListViewModel @Inject constructor(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    suspend fun getPopularRadios() = radioExtendedRepository.getRadioPagingPopular()

    suspend fun getPodcasts() = podcastRepository.getAllPodcastsFlow()

}
