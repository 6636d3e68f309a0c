/*
 * Checks the database that SeededCatalogue.open builds from the bundled catalogue, and the DAOs
 * and repositories that read it. Each test gets a freshly opened seeded database from the @Before
 * step. The tests count the seeded rows and the sync work that has been enqueued, rewrite the file
 * back to the version 4 schema to run the migration, query the repositories and paging sources,
 * and record plays and favourites. DAO calls run inside runBlocking on Dispatchers.IO.
 */
package data

import android.app.Application
import android.content.Context
import androidx.paging.PagingSource
import org.robolectric.RuntimeEnvironment
import testing.SeededCatalogue
import androidx.work.WorkManager
import app.cache.CityRepository
import app.cache.HeadGenreRepository
import app.db.entity.EpisodeEntity
import app.di.DatabaseModule
import app.podcast.data.RadioRepository
import app.podcast.repository.ActionRepository
import app.podcast.repository.FavoriteRepository
import com.calteto.core.data.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var db: AppDatabase

    @Before
    fun openSeededDatabase() {
        // The first test expects this open alone to have enqueued one RadioSyncWorker and one
        // PodcastSyncWorker unique work.
        db = SeededCatalogue.open(context)
    }

    @Test
    fun openingTheDatabaseSeedsTheBundledCatalogueAndEnqueuesTheSync() = runBlocking(Dispatchers.IO) {
        // The seed is expected to hold 6 radios, 3 podcasts and the cities 101 and 102 for state
        // 1. The city ids are sorted because the DAO's order is not what is being checked.
        assertEquals(6, db.radioDao().getAllIds().size)
        assertEquals(3, db.podcastDao().getAllIds().size)
        assertEquals(listOf(101L, 102L), db.cityDao().getIdsByState(1).sorted())
        val work = WorkManager.getInstance(context)
        assertEquals(1, work.getWorkInfosForUniqueWork("RadioSyncWorker").get().size)
        assertEquals(1, work.getWorkInfosForUniqueWork("PodcastSyncWorker").get().size)
    }

    @Test
    fun aVersion4DatabaseIsMigratedWithItsEpisodesKept() {
        // The episode is stored under 1001, the id later passed to getEpisodes, so the row can be
        // found again after the migration.
        runBlocking(Dispatchers.IO) { db.episodeDao().insertAll(listOf(EpisodeEntity(1, "Pilot", "", "", "", "", "", 0, 0, 1001, 0))) }
        db.close()
        // back to the version 4 schema, which has no feed order
        context.openOrCreateDatabase("radio-db", Context.MODE_PRIVATE, null).use {
            it.execSQL("ALTER TABLE episode DROP COLUMN position")
            it.version = 4
        }
        val migrated = DatabaseModule().provideDatabase(context)
        // single() requires exactly one episode for 1001 after the migration, and that episode
        // must still be titled Pilot.
        assertEquals("Pilot", runBlocking(Dispatchers.IO) { migrated.episodeExtendedDao().getEpisodes(1001) }.single().episode.title)
    }

    @Test
    fun repositoriesAnswerFromTheSeededCatalogue() = runBlocking(Dispatchers.IO) {
        // getRadio returns a nullable radio, and id 1 is in the seed, hence the !!.
        val radio = RadioRepository(db.radioExtendedDao(), Dispatchers.IO).getRadio(1)!!
        assertEquals("Radio One", radio.title)
        assertEquals("88.0 Tel Aviv 88.5 Haifa Pop", radio.description)
        assertEquals("http://localhost:8080/streams/radio1.mp3", radio.streams.single().url)
        // Haifa has three stations, Tel Aviv two, Jerusalem two: ties keep the name order
        assertEquals(listOf("Haifa", "Jerusalem", "Tel Aviv"),
            CityRepository(db.cityExtendedDao(), Dispatchers.IO).getTopCities().map { it.name })
        assertEquals(listOf("Music", "Talk"),
            HeadGenreRepository(db.headGenreExtendedDao(), Dispatchers.IO).getSortedGenres().map { it.genre.name })

        // Each paging source is loaded once as a refresh with no key and a load size of 50, more
        // than the six seeded radios, so a single page holds every match. The cast fails if the
        // load returns anything other than a page.
        val byCity = db.radioExtendedDao().getRadioPagingForCity(102)
            .load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(3L, 4L), byCity.data.map { it.info.id })
        val byGenre = db.radioExtendedDao().getRadioPagingForGenre(2)
            .load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(3L, 4L), byGenre.data.map { it.info.id })
        val byQuery = db.radioExtendedDao().getRadioPagingForQuery("Rock")
            .load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(2L, 6L), byQuery.data.map { it.info.id })
    }

    @Test
    fun playsAndFavouritesAreRecorded() = runBlocking(Dispatchers.IO) {
        val actions = ActionRepository(db.actionDao(), Dispatchers.IO)
        // Two plays give a count of 2 and make radio 4 the last one played. removePlay then
        // empties the recent list but leaves the count at 2.
        actions.addPlay(4)
        actions.addPlay(4)
        actions.addFavorite(4)
        assertEquals(2, actions.getAction(4)!!.playCount)
        assertTrue(actions.getAction(4)!!.isFavorite)
        assertEquals(4L, RadioRepository(db.radioExtendedDao(), Dispatchers.IO).getLastPlayedRadio()!!.id)
        actions.removePlay(4)
        assertTrue(db.radioExtendedDao().getRecentRadios().isEmpty())
        assertEquals(2, actions.getAction(4)!!.playCount)

        val favorites = FavoriteRepository(db.favoriteDao(), Dispatchers.IO)
        // toggleFavorite returns the new state: true when the first call adds 1001, false when the
        // second call removes it.
        assertTrue(favorites.toggleFavorite(1001))
        assertFalse(favorites.toggleFavorite(1001))
    }
}
