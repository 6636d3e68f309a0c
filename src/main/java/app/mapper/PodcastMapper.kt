/*
 * Copies a stored podcast's id, names and image into the domain Podcast, with the image becoming
 * artworkUrl600.
 */
package app.mapper

import com.calteto.core.domain.Podcast
import model.PodcastEntity

object PodcastMapper {

    fun toPodcast(podcastEntity: PodcastEntity): Podcast {
        return Podcast(
            id = podcastEntity.id,
            collectionName = podcastEntity.collectionName,
            artistName = podcastEntity.artistName,
            artworkUrl600 = podcastEntity.image
        )
    }

}
