/*
 * Room tables for the radio catalogue and for user actions: radios with their streams, states with
 * cities, head genres with genres, and the radio_city and radio_genre link tables. action_status
 * and favorite hold per-item user state keyed by the item's id, position orders the lists, and
 * searchIndex is the text that searches match.
 */
package entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "radio")
data class RadioEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val image: String,
    val position: Int,
    val searchIndex: String
)

/**
 * The radioId index serves loading a radio's streams by radioId.
 */
@Entity(tableName = "stream", indices = [Index("radioId")])
data class StreamEntity(
    @PrimaryKey val id: Long,
    val url: String,
    val quality: String,
    val radioId: Long
)

@Entity(tableName = "state")
data class StateEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "city", indices = [Index("state_id")])
data class CityEntity(@PrimaryKey val id: Long, val name: String, val state_id: Long)

@Entity(tableName = "head_genre")
data class HeadGenreEntity(@PrimaryKey val id: Long, val name: String)

@Entity(tableName = "genre", indices = [Index("headGenreId")])
data class GenreEntity(@PrimaryKey val id: Long, val name: String, val headGenreId: Long)

/**
 * A radio appears once per city; the composite key starts with radioId, so cityId gets its own
 * index for city lookups.
 */
@Entity(tableName = "radio_city", primaryKeys = ["radioId", "cityId"], indices = [Index("cityId")])
data class RadioCityEntity(val frequency: String, val radioId: Long, val cityId: Long)

@Entity(tableName = "radio_genre", primaryKeys = ["radioId", "genreId"], indices = [Index("genreId")])
data class RadioGenreEntity(val radioId: Long, val genreId: Long)

/** What the user did with a radio: favourite, play count, last play time (0 = not in the recent list). */
@Entity(tableName = "action_status")
data class ActionStatusEntity(
    val isFavorite: Boolean,
    val playCount: Int,
    val lastPlayed: Long,
    @PrimaryKey val podcastActionId: Long
)

/** A podcast marked as favourite. */
@Entity(tableName = "favorite")
data class FavoriteEntity(val isFavorite: Boolean, @PrimaryKey val podcastActionId: Long)
