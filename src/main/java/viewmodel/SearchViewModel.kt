package viewmodel

import androidx.lifecycle.ViewModel
import app.cache.RadioRepository
import app.podcast.repository.PodcastRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Search results: radios and podcasts whose search index contains the query, each paged. */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val radioRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    suspend fun searchRadios(query: String) = radioRepository.getRadioPagingForQuery(query)

    suspend fun searchPodcasts(query: String) = podcastRepository.searchPodcastsFlow(query)
}
