/*
 * Room row of one podcast in the catalogue; position orders the lists, searchIndex is matched by
 * searches, and lastBuildDate is the only mutable field.
 */
package model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "podcast")
data class PodcastEntity(
    @PrimaryKey val id: Long,
    val artistName: String,
    val collectionName: String,
    val feedUrl: String,
    val portraitImg: String,
    val image: String,
    val searchIndex: String,
    val position: Int,
    val podcastType: String,
    val explicit: Boolean,
    var lastBuildDate: String? = null
)
