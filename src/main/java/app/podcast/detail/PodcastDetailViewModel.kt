package app.podcast.detail

import androidx.lifecycle.ViewModel
import app.cache.RadioExtendedRepository
import app.podcast.repository.PodcastRepository

class PodcastDetailViewModel(
    private val radioExtendedRepository: RadioExtendedRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    /**
     * Suspends until the repository returns the paged list of all radios.
     */
    suspend fun getPodcastEpisodes() = radioExtendedRepository.getRadioPagingAll()

    suspend fun getPodcastDetail() = podcastRepository.getPodcastDetail()

}
