package app.podcast.list

import androidx.lifecycle.ViewModel
import app.cache.RadioRepository
import app.podcast.repository.PodcastRepository

class PodcastListViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    /**
     * Featured podcasts come from the radio repository's popular paging, not from the podcast
     * repository.
     */
    suspend fun getFeaturedPodcasts() = radioExtendedRepository.getRadioPagingPopular()

    suspend fun getPodcasts() = podcastRepository.getRecentPodcastsFlow()

}
