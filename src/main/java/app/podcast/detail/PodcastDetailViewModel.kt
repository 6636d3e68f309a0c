package app.podcast.detail

import androidx.lifecycle.ViewModel
import app.cache.RadioRepository
import app.podcast.repository.PodcastRepository

class PodcastDetailViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    /**
     * Suspends until the repository returns the paged list of all radios.
     */
    suspend fun getPodcastEpisodes() = radioExtendedRepository.getRadioPagingAll()

    suspend fun getPodcastDetail() = podcastRepository.getPodcastsFlow()

}
