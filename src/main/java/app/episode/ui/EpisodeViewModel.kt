package app.episode.ui

import androidx.lifecycle.ViewModel
import app.podcast.data.PodcastRepository

class EpisodeViewModel(
    private val episodeRepository: PodcastRepository
) : ViewModel() {

    /**
     * Returns the repository's observed episodes for this id, not a single one-shot result.
     */
    suspend fun getEpisodeById(id: Long) = episodeRepository.observeEpisodes(id)

}
