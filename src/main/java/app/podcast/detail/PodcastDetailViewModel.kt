/*
 * Hilt-injected view model with two suspending calls, each passing straight through to one
 * repository: all radios from the radio repository and favorite podcasts from the podcast
 * repository.
 */
package app.podcast.detail

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.cache.RadioRepository
import app.podcast.repository.PodcastRepository

@HiltViewModel
class PodcastDetailViewModel @Inject constructor(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    suspend fun getAllRadios() = radioExtendedRepository.getRadioPagingAll()

    suspend fun getFavoritePodcasts() = podcastRepository.getFavoritePodcastsFlow()

}
