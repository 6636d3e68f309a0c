/*
 * Builds the Room database "radio-db" once and keeps it in appDatabase. OpenCallback reads that
 * field to start DatabaseSeeder each time the database opens. Each DAO provider reads its DAO from
 * the single database instance. This order only works because Room opens the database lazily: the
 * field is set before any query triggers onOpen.
 */
package app.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.calteto.core.data.database.AppDatabase
import sync.DatabaseSeeder
import dao.ActionDao
import dao.EpisodeDao
import dao.FavoriteDao
import dao.PodcastDao
import dao.CityExtendedDao
import dao.EpisodeExtendedDao
import dao.HeadGenreExtendedDao
import dao.RadioExtendedDao

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    class OpenCallback(private val context: Context, private val module: DatabaseModule) : RoomDatabase.Callback() {

        /**
         * Runs whenever Room opens the connection, not only when the file is first created, so the
         * seeder starts on each open.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            DatabaseSeeder.startSync(context, module.appDatabase)
        }
    }
    
    /**
     * Reading this before provideDatabase has run throws UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
       // Older databases are upgraded step by step through migrations 1→2 up to 4→5. No
       // destructive fallback is set, so a version with no migration path makes Room fail when it
       // opens.
       appDatabase = Room.databaseBuilder(
            context, AppDatabase::class.java, "radio-db"
        ).addCallback(OpenCallback(context, this))
        .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5).build()
        return appDatabase
    }

    /**
     * DAO providers are unscoped, so each injection asks the singleton database for its DAO again.
     */
    @Provides
    fun provideCityExtendedDao(appDatabase: AppDatabase): CityExtendedDao {
        return appDatabase.cityExtendedDao()
    }

    @Provides
    fun provideEpisodeDao(appDatabase: AppDatabase): EpisodeDao {
        return appDatabase.episodeDao()
    }

    @Provides
    fun provideEpisodeExtendedDao(appDatabase: AppDatabase): EpisodeExtendedDao {
        return appDatabase.episodeExtendedDao()
    }

    @Provides
    fun provideHeadGenreExtendedDao(appDatabase: AppDatabase): HeadGenreExtendedDao {
        return appDatabase.headGenreExtendedDao()
    }

    @Provides
    fun provideFavoriteDao(appDatabase: AppDatabase): FavoriteDao {
        return appDatabase.favoriteDao()
    }

    @Provides
    fun providePodcastDao(appDatabase: AppDatabase): PodcastDao {
        return appDatabase.podcastDao()
    }

    @Provides
    fun provideActionDao(appDatabase: AppDatabase): ActionDao {
        return appDatabase.actionDao()
    }

    @Provides
    fun provideRadioExtendedDao(appDatabase: AppDatabase): RadioExtendedDao {
        return appDatabase.radioExtendedDao()
    }
}
