package app.mapper

import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import relation.EpisodeExtended

/**
 * Maps Room relation rows into core domain types; holds no state, so calls are independent and can
 * run from any thread.
 */
object EpisodeMapper {

    /**
     * The nested podcast is rebuilt from the joined podcast row, so each mapped episode carries
     * its own Podcast value rather than a shared one.
     */
    fun toEpisode(episodeExtended: EpisodeExtended): Episode {
        return Episode(
            id = episodeExtended.episode.id,
            title = episodeExtended.episode.title,
            description = episodeExtended.episode.description,
            duration = episodeExtended.episode.duration,
            publishedAt = episodeExtended.episode.publishedAt,
            imageUrl = episodeExtended.episode.imageUrl,
            audioUrl = episodeExtended.episode.audioUrl,
            podcastId = episodeExtended.episode.podcastId,
            guid = episodeExtended.episode.guid,
            podcast = Podcast(
                id = episodeExtended.podcast.id,
                description = episodeExtended.podcast.description,
                title = episodeExtended.podcast.title,
                imageUrl = episodeExtended.podcast.imageUrl,
                author = episodeExtended.podcast.author,
                category = episodeExtended.podcast.category,
                language = episodeExtended.podcast.language
            )
        )
    }
}
