/*
 * Room data access for the radio and podcast catalogue and for the user's actions.
 * RadioExtendedDao reads radios as ListItem rows with their streams and action status, as plain
 * lists, or as PagingSources that Room invalidates when the queried tables change. The other read
 * DAOs return single rows, lists or Flows that emit again on change. The per-table DAOs offer id
 * listing, deletion by id and upsert for catalogue data, and clear-and-upsert for the two link
 * tables, while action_status and favorite rows are written with REPLACE inserts.
 */
package dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import app.db.entity.EpisodeEntity
import entity.ActionStatusEntity
import entity.CityEntity
import entity.FavoriteEntity
import entity.GenreEntity
import entity.HeadGenreEntity
import entity.RadioCityEntity
import entity.RadioEntity
import entity.RadioGenreEntity
import entity.StateEntity
import entity.StreamEntity
import kotlinx.coroutines.flow.Flow
import model.ListItem
import model.PodcastEntity
import relation.CityExtended
import relation.EpisodeExtended
import relation.HeadGenreExtended

@Dao
interface RadioExtendedDao {
    @Transaction
    @Query("SELECT * FROM radio ORDER BY position")
    fun getAllRadios(): List<ListItem>

    /**
     * The inner join drops radios with no action_status row, and lastPlayed > 0 drops rows marked
     * as never played; the newest play comes first.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN action_status ON podcastActionId = radio.id WHERE lastPlayed > 0 ORDER BY lastPlayed DESC")
    fun getRecentRadios(): List<ListItem>

    /**
     * Same rows as getRecentRadios, but as a PagingSource, so Room loads pages on demand and
     * invalidates the source when the queried tables change.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN action_status ON podcastActionId = radio.id WHERE lastPlayed > 0 ORDER BY lastPlayed DESC")
    fun getRadioPagingRecent(): PagingSource<Int, ListItem>

    /**
     * Only radios with a radio_city row for this city; radioId and cityId form that table's key,
     * so each radio appears once.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_city ON radioId = radio.id WHERE cityId = :cityId ORDER BY position")
    fun getRadioPagingForCity(cityId: Long): PagingSource<Int, ListItem>

    @Transaction
    @Query("SELECT * FROM radio ORDER BY position")
    fun getRadioPagingAll(): PagingSource<Int, ListItem>

    /**
     * A radio tagged with several genres of the same head genre would match once per genre;
     * DISTINCT collapses those matches to one row.
     */
    @Transaction
    @Query("SELECT DISTINCT radio.* FROM radio JOIN radio_genre ON radioId = radio.id JOIN genre ON genre.id = genreId WHERE headGenreId = :headGenreId ORDER BY position")
    fun getRadioPagingForGenre(headGenreId: Long): PagingSource<Int, ListItem>

    /**
     * Sorted by id descending, ignoring position, so larger ids come first.
     */
    @Transaction
    @Query("SELECT * FROM radio ORDER BY id DESC")
    fun getRadioPagingLatest(): PagingSource<Int, ListItem>

    /**
     * LEFT JOIN keeps radios without an action_status row, and IFNULL counts them as 0 plays; ties
     * fall back to position. Example: radios with 5 plays, no row and 2 plays come out as 5, 2,
     * then the one with no row.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio LEFT JOIN action_status ON podcastActionId = radio.id ORDER BY IFNULL(playCount, 0) DESC, position")
    fun getRadioPagingPopular(): PagingSource<Int, ListItem>

    /**
     * The term is wrapped in % wildcards and matched anywhere in searchIndex, so an empty query
     * matches every radio; SQLite's LIKE ignores case only for ASCII letters, and a % or _ in the
     * term acts as a wildcard.
     */
    @Transaction
    @Query("SELECT * FROM radio WHERE searchIndex LIKE '%' || :query || '%' ORDER BY position")
    fun getRadioPagingForQuery(query: String): PagingSource<Int, ListItem>

    /**
     * Null when no radio has this id.
     */
    @Transaction
    @Query("SELECT * FROM radio WHERE id = :id")
    fun getRadio(id: Long): ListItem?

    /** The radio played last. */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN action_status ON podcastActionId = radio.id WHERE lastPlayed > 0 ORDER BY lastPlayed DESC LIMIT 1")
    fun getLastPlayedRadio(): ListItem?
}

@Dao
interface CityExtendedDao {
    /**
     * Returns the bare city row, null for an unknown id, unlike getAllCities, which returns
     * CityExtended rows sorted by name.
     */
    @Query("SELECT * FROM city WHERE id = :id")
    fun getCityById(id: Long): CityEntity?

    @Transaction
    @Query("SELECT * FROM city ORDER BY name")
    fun getAllCities(): List<CityExtended>
}

@Dao
interface HeadGenreExtendedDao {
    /**
     * Null for an unknown id.
     */
    @Transaction
    @Query("SELECT * FROM head_genre WHERE id = :id")
    fun getHeadGenreById(id: Long): HeadGenreExtended?

    @Transaction
    @Query("SELECT * FROM head_genre ORDER BY name")
    fun getAllHeadGenres(): List<HeadGenreExtended>

    /** Emits again whenever the head genres, their genres or their radios change. */
    @Transaction
    @Query("SELECT * FROM head_genre ORDER BY name")
    fun observeAllHeadGenres(): Flow<List<HeadGenreExtended>>
}

@Dao
interface PodcastDao {
    /**
     * Null for an unknown id.
     */
    @Query("SELECT * FROM podcast WHERE id = :id")
    fun getPodcastById(id: Long): PodcastEntity?

    /** The favourite podcasts. */
    @Query("SELECT podcast.* FROM podcast JOIN favorite ON podcastActionId = podcast.id WHERE isFavorite = 1 ORDER BY position")
    fun getFavoritePodcasts(): PagingSource<Int, PodcastEntity>

    /**
     * Both paged podcast lists sort by position; searchPodcasts matches the term anywhere in
     * searchIndex, the same way the radio search does.
     */
    @Query("SELECT * FROM podcast ORDER BY position")
    fun getAllPodcasts(): PagingSource<Int, PodcastEntity>

    @Query("SELECT * FROM podcast WHERE searchIndex LIKE '%' || :query || '%' ORDER BY position")
    fun searchPodcasts(query: String): PagingSource<Int, PodcastEntity>

    /**
     * Together with deleteByIds, this id list lets stored rows be cut down to the ids of a newer
     * catalogue; an empty id list deletes nothing.
     */
    @Query("SELECT id FROM podcast")
    fun getAllIds(): List<Long>

    @Query("DELETE FROM podcast WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    /**
     * Inserts podcasts with new ids and overwrites the rows whose id already exists, leaving all
     * other rows untouched.
     */
    @Upsert
    fun upsert(podcasts: List<PodcastEntity>)

    /**
     * Writes to the row with this podcast's id; nothing changes when no such row exists.
     */
    @Update
    fun update(podcast: PodcastEntity)
}

/**
 * One favourite row per podcast id; observeFavorite emits null while no row exists.
 */
@Dao
interface FavoriteDao {
    @Query("SELECT * FROM favorite WHERE podcastActionId = :id")
    fun getActionById(id: Long): FavoriteEntity?

    @Query("SELECT * FROM favorite WHERE podcastActionId = :id")
    fun getFavorite(id: Long): FavoriteEntity?

    @Query("SELECT isFavorite FROM favorite WHERE podcastActionId = :id")
    fun observeFavorite(id: Long): Flow<Boolean?>

    /**
     * REPLACE overwrites the row with the same podcastActionId, so writing isFavorite false keeps
     * a row, and observeFavorite then emits false rather than null.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favorite: FavoriteEntity)
}

/**
 * Per-radio user state, the rows that the recent, popular and last-played queries of
 * RadioExtendedDao join on.
 */
@Dao
interface ActionDao {
    @Query("SELECT * FROM action_status WHERE podcastActionId = :id")
    fun getAction(id: Long): ActionStatusEntity?

    @Query("SELECT * FROM action_status WHERE podcastActionId = :id")
    fun getActionStatus(id: Long): ActionStatusEntity?

    @Query("SELECT * FROM action_status WHERE podcastActionId = :id")
    fun observeAction(id: Long): Flow<ActionStatusEntity?>

    /**
     * REPLACE swaps the whole row, so a caller changing one field, say playCount from 3 to 4, must
     * carry isFavorite and lastPlayed over from the row it read.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(action: ActionStatusEntity)
}

@Dao
interface EpisodeDao {
    /**
     * An episode whose id already exists is replaced wholesale by the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(episodes: List<EpisodeEntity>)
}

@Dao
interface EpisodeExtendedDao {
    /**
     * Null for an unknown id.
     */
    @Transaction
    @Query("SELECT * FROM episode WHERE id = :id")
    fun getEpisode(id: Long): EpisodeExtended?

    /** The episodes of one podcast, in feed order. */
    @Transaction
    @Query("SELECT * FROM episode WHERE podcastId = :id ORDER BY position")
    fun getEpisodes(id: Long): List<EpisodeExtended>
}

@Dao
interface RadioDao {
    /**
     * The query has no ORDER BY, so which rows fill the limit is left to SQLite.
     */
    @Query("SELECT * FROM radio LIMIT :limit")
    fun getFirst(limit: Long): List<RadioEntity>

    @Query("SELECT id FROM radio")
    fun getAllIds(): List<Long>

    @Query("DELETE FROM radio WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(radios: List<RadioEntity>)
}

@Dao
interface HeadGenreDao {
    @Query("SELECT id FROM head_genre")
    fun getAllIds(): List<Long>

    @Query("DELETE FROM head_genre WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(headGenres: List<HeadGenreEntity>)
}

@Dao
interface GenreDao {
    @Query("SELECT id FROM genre WHERE headGenreId = :headGenreId")
    fun getIdsByHeadGenre(headGenreId: Long): List<Long>

    @Query("SELECT * FROM genre")
    fun getAll(): List<GenreEntity>

    @Query("DELETE FROM genre WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(genres: List<GenreEntity>)
}

@Dao
interface StateDao {
    @Query("SELECT id FROM state")
    fun getAllIds(): List<Long>

    @Query("DELETE FROM state WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(states: List<StateEntity>)
}

@Dao
interface CityDao {
    @Query("SELECT id FROM city WHERE state_id = :stateId")
    fun getIdsByState(stateId: Long): List<Long>

    @Query("SELECT * FROM city")
    fun getAll(): List<CityEntity>

    @Query("DELETE FROM city WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(cities: List<CityEntity>)
}

@Dao
interface StreamDao {
    @Query("SELECT id FROM stream")
    fun getAllIds(): List<Long>

    @Query("DELETE FROM stream WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Upsert
    fun upsert(streams: List<StreamEntity>)
}

@Dao
interface RadioCityDao {
    /**
     * radio_city has no single id column to diff by: deleteAll clears every link, and upsert then
     * writes links keyed by radioId and cityId.
     */
    @Query("DELETE FROM radio_city")
    fun deleteAll()

    @Upsert
    fun upsert(radioCities: List<RadioCityEntity>)
}

@Dao
interface RadioGenreDao {
    @Query("DELETE FROM radio_genre")
    fun deleteAll()

    @Upsert
    fun upsert(radioGenres: List<RadioGenreEntity>)
}
