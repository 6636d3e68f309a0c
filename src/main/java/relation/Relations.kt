package relation

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.EpisodeEntity
import entity.GenreEntity
import entity.HeadGenreEntity
import entity.RadioCityEntity
import entity.RadioGenreEntity
import model.PodcastEntity

/**
 * An episode with its podcast, matching the episode's podcastId to the podcast's id.
 */
data class EpisodeExtended(
    @Embedded val episode: EpisodeEntity,
    @Relation(parentColumn = "podcastId", entityColumn = "id")
    val podcast: PodcastEntity
)

/** A city with its stations (one row per radio broadcasting there). */
data class CityExtended(
    val id: Long,
    val name: String,
    val state_id: Long,
    @Relation(parentColumn = "id", entityColumn = "cityId")
    val stations: List<RadioCityEntity>
)

/**
 * A genre with its radio links, matching the genre's id to each link's genreId.
 */
data class GenreGroup(
    @Embedded val genre: GenreEntity,
    @Relation(parentColumn = "id", entityColumn = "genreId")
    val items: List<RadioGenreEntity>
)

/** A head genre with its genres, each with its radios. */
data class HeadGenreExtended(
    @Embedded val genre: HeadGenreEntity,
    @Relation(entity = GenreEntity::class, parentColumn = "id", entityColumn = "headGenreId")
    val groups: List<GenreGroup>
)
