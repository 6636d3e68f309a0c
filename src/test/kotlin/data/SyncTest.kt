/*
 * Runs RadioSyncWorker and PodcastRepository against ReplacementServer, which serves files written
 * into a temporary folder, with an in-memory Room database. The OkHttp client changes only the
 * port of each request to the server's, so the app's URLs land on the folder's files. Radio sync
 * runs through TestListenableWorkerBuilder with a factory that passes in this database and client.
 * The tests cover storing a new catalogue, skipping an unchanged or recent one, failing when no
 * file is served or the list is empty, and fetching, storing and throttling a podcast feed.
 */
package data

import android.content.Context
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.podcast.data.PodcastRepository
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.domain.Status
import com.calteto.core.work.RadioSyncWorker
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import model.PodcastEntity
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ReplacementServer
import utils.AdConsentUtils
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test instance gets a new in-memory database, which is handed straight to the worker and
     * the repository.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val folder = Files.createTempDirectory("served")
    /**
     * Port 0 asks for a free port, which the interceptor reads back with server.port().
     */
    private val server = ReplacementServer.start(0, folder)
    // the app's requests go to the base URL setting; here they are sent to this test's server
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().port(server.port()).build()).build())
    }.build()

    @After
    fun stop() = server.stop()

    /**
     * With the default sinceLastRun of Long.MAX_VALUE, the stored last-update time is reset to 0
     * so the hourly throttle cannot skip the run. Any other value leaves the time from the
     * previous run in place.
     */
    private fun runRadioSync(client: OkHttpClient = this.client, sinceLastRun: Long = Long.MAX_VALUE): ListenableWorker.Result {
        if (sinceLastRun == Long.MAX_VALUE) AdConsentUtils.setRadiosLastUpdate(context, 0)
        // the worker runs on its caller's thread here, and Room refuses the main one
        return runBlocking(Dispatchers.IO) { TestListenableWorkerBuilder.from(context, RadioSyncWorker::class.java).setWorkerFactory(object : WorkerFactory() {
            // The factory ignores the class name and always builds RadioSyncWorker with this
            // test's database, a new Gson and the chosen client.
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                RadioSyncWorker(appContext, workerParameters, db, Gson(), client)
        }).build().startWork().get() }
    }

    @Test
    fun radioSyncStoresANewCatalogueAndSkipsAnUnchangedOne() {
        runBlocking(Dispatchers.IO) { db.radioDao().getAllIds() }
        // The file holds one radio with one stream and an updateTime of 1800000000000 ms. The
        // worker is expected to store both, replacing whatever was there.
        File(folder.toFile(), "radios.json").writeText(
            """{"updateTime": 1800000000000, "radios": [{"id": 9, "name": "Only One", "image": "", "position": 1,
               "streams": [{"id": 90, "url": "localhost:8080/only.mp3", "quality": "64k"}], "cities": [], "genres": []}]}"""
        )
        assertEquals(ListenableWorker.Result.success(), runRadioSync())
        runBlocking(Dispatchers.IO) {
            assertEquals(listOf(9L), db.radioDao().getAllIds())
            assertEquals(listOf(90L), db.streamDao().getAllIds())
        }
        // The stored update time is taken from the file's updateTime field.
        assertEquals(1800000000000L, AdConsentUtils.getRadiosUpdateTime(context))

        // the stored update time is not older than the file: 204, nothing to do
        AdConsentUtils.setRadiosUpdateTime(context, System.currentTimeMillis())
        // The default sinceLastRun resets the last update to 0 again, so this run does reach the
        // server.
        assertEquals(ListenableWorker.Result.success(), runRadioSync())
        // within the hour the worker does not ask again
        assertEquals(ListenableWorker.Result.success(), runRadioSync(OkHttpClient(), sinceLastRun = 0))
    }

    @Test
    fun radioSyncFailsOnAnotherStatusOrAnEmptyList() {
        runBlocking(Dispatchers.IO) { db.radioDao().getAllIds() }
        // No radios.json has been written yet, so the server has no file to answer with and the
        // worker fails.
        assertEquals(ListenableWorker.Result.failure(), runRadioSync())
        File(folder.toFile(), "radios.json").writeText("""{"updateTime": 1, "radios": []}""")
        // A served file whose radios list is empty also ends in failure.
        assertEquals(ListenableWorker.Result.failure(), runRadioSync())
    }

    @Test
    fun episodesAreFetchedFromTheFeedStoredAndThrottled() = runBlocking(Dispatchers.IO) {
        // The feed has one complete item and one without an enclosure, and only the first is
        // expected to become an episode. Its duration of 3725 s is 1 h 2 min 5 s, hence 01:02:05.
        File(folder.toFile(), "feed.xml").writeText(
            """<rss xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel><lastBuildDate>Mon, 01 Jan 2024</lastBuildDate>
              <item><title>First</title><pubDate>Mon, 01 Jan 2024</pubDate><guid>g1</guid><description>One</description>
              <enclosure url="http://localhost/1.mp3"/><itunes:duration>3725</itunes:duration></item>
              <item><title>No audio</title><pubDate>Mon, 01 Jan 2024</pubDate></item></channel></rss>"""
        )
        // The feed URL has no port, and the interceptor sends it to the test server. The item has
        // no image, and the episode is expected to take the podcast's art value.
        db.podcastDao().upsert(listOf(PodcastEntity(5, "Artist", "Show", "http://localhost/feed.xml", "", "art", "", 1, "", false)))
        val repository = PodcastRepository(db.podcastDao(), db.episodeDao(), db.episodeExtendedDao(), client, Dispatchers.IO)

        // The flow completes here: toList collects a LOADING state and then a SUCCESS state.
        val states = repository.observeEpisodes(5).toList()
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), states.map { it.status })
        val episode = states.last().data!!.single()
        assertEquals("First", episode.title)
        assertEquals("01:02:05", episode.duration)
        assertEquals("art", episode.image)
        assertEquals("Show", episode.podcast.collectionName)
        // The feed's lastBuildDate is copied onto the podcast row.
        assertEquals("Mon, 01 Jan 2024", db.podcastDao().getPodcastById(5)!!.lastBuildDate)

        // With the file gone, any new fetch would find nothing to serve, so a lone SUCCESS can
        // only come from the stored rows.
        folder.resolve("feed.xml").toFile().delete()
        // fetched a moment ago: answered from the database
        assertEquals(listOf(Status.SUCCESS), repository.observeEpisodes(5).toList().map { it.status })
        // Looking the episode up by id returns a value equal to the one the flow emitted.
        assertTrue(repository.getEpisode(episode.id) == episode)
    }
}
