package app.di2

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calteto.core.data.database.AppDatabase
import h2.DatabaseSeeder
import i2.ActionDao
import i2.EpisodeDao
import i2.FavoriteDao
import i2.PodcastDao
import k2.CityExtendedDao
import k2.EpisodeExtendedDao
import k2.HeadGenreExtendedDao
import k2.RadioExtendedDao

class DatabaseModule {

    /**
     * Seeds the database on every open, not only on first creation. The seeder must therefore
     * tolerate data that is already present.
     */
    class OpenCallback(private val context: Context, private val module: DatabaseModule) : RoomDatabase.Callback() {

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            // This reads module.appDatabase. Room opens the database lazily on first access, which
            // comes after provideDatabase has assigned the field.
            DatabaseSeeder.seed(context, module.appDatabase)
        }
    }
    
    /**
     * This is only set by provideDatabase. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase

    fun provideDatabase(context: Context): AppDatabase {
       appDatabase = Room.databaseBuilder(
            context, AppDatabase::class.java, "radio-db"
        ).addCallback(OpenCallback(context, this))
        .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4).build()
        return appDatabase
    }

    fun provideRadioDao(appDatabase: AppDatabase): CityExtendedDao {
        return appDatabase.cityExtendedDao()
    }

    fun provideStationDao(appDatabase: AppDatabase): EpisodeDao {
        return appDatabase.episodeDao()
    }

    fun provideHistoryDao(appDatabase: AppDatabase): EpisodeExtendedDao {
        return appDatabase.episodeExtendedDao()
    }

    fun provideFavoriteDao(appDatabase: AppDatabase): HeadGenreExtendedDao {
        return appDatabase.headGenreExtendedDao()
    }

    fun provideAlarmDao(appDatabase: AppDatabase): FavoriteDao {
        return appDatabase.favoriteDao()
    }

    fun provideCacheDao(appDatabase: AppDatabase): PodcastDao {
        return appDatabase.podcastDao()
    }

    fun provideSettingsDao(appDatabase: AppDatabase): ActionDao {
        return appDatabase.actionDao()
    }

    fun provideUserDao(appDatabase: AppDatabase): RadioExtendedDao {
        return appDatabase.radioExtendedDao()
    }
}
