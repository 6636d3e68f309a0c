/*
 * Declares the Room database over the radio, city, genre, stream, action, favourite, podcast and
 * episode tables, with Room generating the implementation behind each DAO getter, and holds the
 * migrations that carry an older file up to version 5 one step at a time.
 */
package com.calteto.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.entity.EpisodeEntity
import dao.ActionDao
import dao.CityDao
import dao.CityExtendedDao
import dao.EpisodeDao
import dao.EpisodeExtendedDao
import dao.FavoriteDao
import dao.GenreDao
import dao.HeadGenreDao
import dao.HeadGenreExtendedDao
import dao.PodcastDao
import dao.RadioCityDao
import dao.RadioDao
import dao.RadioExtendedDao
import dao.RadioGenreDao
import dao.StateDao
import dao.StreamDao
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
import model.PodcastEntity

/**
 * exportSchema is off, so no schema JSON is written; any change to the listed entities needs a
 * higher version and a migration from the old one.
 */
@Database(
    entities = [RadioEntity::class, StreamEntity::class, StateEntity::class, CityEntity::class,
        HeadGenreEntity::class, GenreEntity::class, RadioCityEntity::class, RadioGenreEntity::class,
        ActionStatusEntity::class, FavoriteEntity::class, PodcastEntity::class, EpisodeEntity::class],
    version = 5,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cityExtendedDao(): CityExtendedDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun episodeExtendedDao(): EpisodeExtendedDao
    abstract fun headGenreExtendedDao(): HeadGenreExtendedDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun podcastDao(): PodcastDao
    abstract fun actionDao(): ActionDao
    abstract fun radioExtendedDao(): RadioExtendedDao
    abstract fun radioDao(): RadioDao
    abstract fun headGenreDao(): HeadGenreDao
    abstract fun genreDao(): GenreDao
    abstract fun stateDao(): StateDao
    abstract fun cityDao(): CityDao
    abstract fun streamDao(): StreamDao
    abstract fun radioCityDao(): RadioCityDao
    abstract fun radioGenreDao(): RadioGenreDao

    companion object {
        // Version 2 added the podcast feed state, 3 the episodes, 4 the podcast favourites, 5 the episodes' feed order.
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // The new column is nullable TEXT, so existing podcast rows read it as null.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE podcast ADD COLUMN lastBuildDate TEXT")
            }
        }
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Together with the column added in 4_5, this table must match EpisodeEntity
                // exactly, since Room compares the migrated table's names, types and NOT NULL
                // flags with the entity.
                db.execSQL("CREATE TABLE IF NOT EXISTS episode (id INTEGER NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, image TEXT NOT NULL, fileUrl TEXT NOT NULL, publicationDate TEXT NOT NULL, duration TEXT NOT NULL, season INTEGER NOT NULL, episodeNumber INTEGER NOT NULL, podcastId INTEGER NOT NULL, PRIMARY KEY(id))")
                // This is Room's default name for the entity's podcastId index, so the migrated
                // index matches the declared one.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_episode_podcastId ON episode (podcastId)")
            }
        }
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Keyed by podcastActionId, so each podcast action has at most one favourite row.
                db.execSQL("CREATE TABLE IF NOT EXISTS favorite (isFavorite INTEGER NOT NULL, podcastActionId INTEGER NOT NULL, PRIMARY KEY(podcastActionId))")
            }
        }
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // DEFAULT 0 fills existing rows and matches the entity's defaultValue, which Room
                // also compares.
                db.execSQL("ALTER TABLE episode ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
