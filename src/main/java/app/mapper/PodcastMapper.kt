package app.mapper

import com.calteto.core.domain.Podcast
import entity.PodcastEntity

object PodcastMapper {

    /**
     * Field-for-field copy from the stored row; any field added to Podcast must be added here too.
     */
    fun toPodcast(podcastEntity: PodcastEntity): Podcast {
        return Podcast(
            id = podcastEntity.id,
            description = podcastEntity.description,
            title = podcastEntity.title,
            imageUrl = podcastEntity.imageUrl,
            author = podcastEntity.author,
            category = podcastEntity.category,
            language = podcastEntity.language
        )
    }

}
