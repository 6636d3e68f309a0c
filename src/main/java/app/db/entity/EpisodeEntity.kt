/*
 * Room row for one podcast episode, keyed by id and linked to its podcast only through podcastId.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room names this index index_episode_podcastId, the name the version 3 migration creates.
 */
@Entity(tableName = "episode", indices = [Index("podcastId")])
data class EpisodeEntity(
    @PrimaryKey val id: Long,
    val title: String,
    val description: String,
    val image: String,
    val fileUrl: String,
    val publicationDate: String,
    val duration: String,
    val season: Int,
    val episodeNumber: Int,
    val podcastId: Long,
    /** The episode's place in its feed, first item 0. */
    @ColumnInfo(defaultValue = "0") val position: Int
)
