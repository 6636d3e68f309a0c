/*
 * Converts a stored episode joined with its podcast into the domain Episode, handing the podcast
 * part to PodcastMapper.
 */
package app.mapper

import com.calteto.core.domain.Episode
import relation.EpisodeExtended

object EpisodeMapper {

    /**
     * publicationDate becomes publishedAt and fileUrl becomes audioUrl, while the other fields
     * copy across under the same names.
     */
    fun toEpisode(episodeExtended: EpisodeExtended): Episode {
        return Episode(
            id = episodeExtended.episode.id,
            title = episodeExtended.episode.title,
            description = episodeExtended.episode.description,
            duration = episodeExtended.episode.duration,
            publishedAt = episodeExtended.episode.publicationDate,
            image = episodeExtended.episode.image,
            audioUrl = episodeExtended.episode.fileUrl,
            podcastId = episodeExtended.episode.podcastId,
            podcast = PodcastMapper.toPodcast(episodeExtended.podcast)
        )
    }
}
