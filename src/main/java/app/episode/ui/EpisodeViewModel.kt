package app.episode.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.podcast.data.PodcastRepository

@HiltViewModel
class EpisodeViewModel @Inject constructor(
    private val episodeRepository: PodcastRepository
) : ViewModel() {

    /**
     * Returns the repository's observed episodes for this podcast id, not a single one-shot result.
     */
    suspend fun getEpisodes(podcastId: Long) = episodeRepository.observeEpisodes(podcastId)

}
