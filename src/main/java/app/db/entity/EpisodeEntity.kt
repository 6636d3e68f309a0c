package app.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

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
    val podcastId: Long
)
