/*
 * Seeds and refreshes the Room database from bundled JSON, then queues network sync jobs.
 * startSync moves the work to a background thread, where enqueueWork decides whether a reseed is
 * needed, runs every table sync inside one transaction, and enqueues the radio and podcast
 * workers. Each sync method follows the same pattern: it maps JSON to entities keyed by id,
 * deletes stored ids missing from the input in chunks of 100, and then upserts the input. States
 * and head genres are written before radios, because syncRadios reads the stored cities and genres
 * to filter its cross references.
 */
package sync

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.ArrayMap
import ads.log.Logger
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.calteto.core.data.database.AppDatabase
import entity.CityEntity
import entity.GenreEntity
import entity.HeadGenreEntity
import model.PodcastEntity
import entity.RadioCityEntity
import entity.RadioEntity
import entity.RadioGenreEntity
import entity.StreamEntity
import entity.StateEntity
import com.calteto.core.data.json.JSONRepository
import com.calteto.core.data.json.podcasts.JSONPodcast
import com.calteto.core.data.json.radios.JSONHeadGenre
import com.calteto.core.data.json.radios.JSONRadio
import com.calteto.core.data.json.radios.JSONState
import com.calteto.core.work.PodcastSyncWorker
import com.calteto.core.work.RadioSyncWorker
import utils.AdConsentUtils
import util.StreamUrlHelper
import java.util.concurrent.Executors

object DatabaseSeeder {

    /**
     * Runs on the executor thread from startSync and does blocking database and package-manager
     * calls. Two independent triggers set shouldSync: a radio table that has not been seeded, or
     * an installed version newer than the stored one.
     */
    private fun enqueueWork(
        database: AppDatabase,
        context: Context
    ) {
        // 1. Decide if we need to update the database assets
        val radioCount = database.radioDao().getFirst(5L).size
        // A result of fewer than five rows counts as unseeded, so a fresh install syncs even if
        // the version check fails.
        var shouldSync = radioCount != 5

        val packageName = context.packageName
        var currentVersionCode = 0L

        try {
            // Android 13 and later take PackageInfoFlags, and older releases take the int flags
            // overload.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }
            // Gives a single long that covers both the major and minor version parts on every API
            // level.
            currentVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

            val storedVersionCode = AdConsentUtils.getStoredVersionCode(context)
            // An equal or lower version leaves shouldSync as it is. Example: installed 42 and
            // stored 42 reseed only if the radio count check already asked for it.
            if (currentVersionCode > storedVersionCode) {
                shouldSync = true
            } else {
                Logger.debug("Update process not required to run application version equals to $currentVersionCode")
            }
        } catch (e: Exception) {
            // A failure here is logged and does not stop the method, so the workers below are
            // still enqueued.
            Logger.error("Fail to get current version from application")
        }

        // 2. Run the actual database writes safely inside a Room Transaction
        database.runInTransaction {
            // All writes in this block commit together or roll back together, so a crash partway
            // through does not leave half-synced tables.
            if (shouldSync) {
                val gson = Gson()
                // 1. Sync Parents First
                syncHeadGenres(database, JSONRepository(context, gson).getHeadGenres())
                // syncStates also writes the cities, and syncRadios needs those rows for its city
                // lookup, so the order of these calls matters.
                syncStates(database, JSONRepository(context, gson).getStates())
                syncRadios(database, JSONRepository(context, gson).getRadios())
                syncPodcasts(database, JSONRepository(context, gson).getPodcasts())

                // The version is stored only after the syncs above succeed, so a failed reseed is
                // retried on the next start.
                if (currentVersionCode != 0L) {
                    AdConsentUtils.setStoredVersionCode(context, currentVersionCode)
                }
            }
        }
        // Both workers share one constraint and stay queued until a network connection is
        // available.
        val workConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        // 3. Enqueue the sync workers, which need a network connection
        WorkManager.getInstance(context).enqueueUniqueWork(
            "RadioSyncWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(RadioSyncWorker::class.java).setConstraints(workConstraints).build())

        // KEEP means a new request is dropped while work with the same name is still pending or
        // running, so repeated launches do not stack duplicate jobs.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "PodcastSyncWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(PodcastSyncWorker::class.java).setConstraints(workConstraints).build())
    }

    /**
     * Replaces the podcast table contents with the given list. Any stored podcast id absent from
     * jsonPodcasts is deleted, and an empty list therefore clears the table.
     */
    fun syncPodcasts(appDatabase: AppDatabase, jsonPodcasts: List<JSONPodcast>) {
        // Keyed by id, so a duplicate id in the JSON keeps only its last entry.
        val incomingPodcasts = ArrayMap<Long, PodcastEntity>(jsonPodcasts.size)

        jsonPodcasts.forEach { jsonPodcast ->
            // Safely handle potential null values directly in Kotlin
            val artistName = jsonPodcast.artistName ?: ""
            val collectionName = jsonPodcast.collectionName ?: ""
            val artwork100 = jsonPodcast.artworkUrl100?: ""
            // Builds the large image from the small one by swapping the size token. A URL ending
            // "100x100bb.jpg" becomes "600x600bb.jpg", and a URL without the token is copied
            // unchanged.
            val artwork600 = artwork100.replace("100x100bb", "600x600bb")
            val feedUrl = jsonPodcast.feedUrl ?: ""

            val podcast = PodcastEntity(
                id = jsonPodcast.id,
                artistName = artistName,
                collectionName = collectionName,
                feedUrl = feedUrl,
                portraitImg = artwork100,
                image = artwork600,
                searchIndex = "$artistName $collectionName",
                position = jsonPodcast.position,
                podcastType = "",
                explicit = jsonPodcast.explicit,
            )

            // The search index combines artist and collection with a space, for example "Jane
            // Show".
            incomingPodcasts[jsonPodcast.id] = podcast
        }

        // Fetch existing IDs
        val existingPodcastIds = appDatabase.podcastDao().getAllIds()
        // The list difference on the next line leaves only the stored ids that the input no longer
        // contains.
        val incomingIds = incomingPodcasts.keys.toList()

        // Calculate differences
        val podcastsToDelete = existingPodcastIds - incomingIds

        // Delete stale podcasts in chunks, then upsert the incoming ones
        if (podcastsToDelete.isNotEmpty()) {
            // Splitting keeps each delete call small. For example, 250 stale ids become three
            // calls of 100, 100 and 50.
            podcastsToDelete.chunked(100).forEach { idsChunk ->
                appDatabase.podcastDao().deleteByIds(idsChunk)
            }
        }
        // Upsert inserts new ids and overwrites existing rows, so podcasts that were kept get
        // refreshed fields.
        appDatabase.podcastDao().upsert(incomingPodcasts.values.toList())
    }

    /**
     * The genres are synced per head genre only after the head-genre rows are upserted, so each
     * GenreEntity.headGenreId points at a row that has already been written.
     */
    private fun syncHeadGenres(database: AppDatabase, jsonHeadGenres: List<JSONHeadGenre>) {
        val incomingGenres = ArrayMap<Long, HeadGenreEntity>(jsonHeadGenres.size)

        jsonHeadGenres.forEach { jsonHead ->
            val genre = HeadGenreEntity(
                id = jsonHead.id,
                name = jsonHead.name ?: ""
            )

            incomingGenres[jsonHead.id] = genre
        }

        // Fetch existing IDs
        val existingIds = database.headGenreDao().getAllIds()

        val incomingIds = incomingGenres.keys.toList()

        // Calculate differences
        val genresToDelete = existingIds - incomingIds


        // DELETE genres not in JSON
        if (genresToDelete.isNotEmpty()) {
            genresToDelete.chunked(100).forEach { idsChunk ->
                database.headGenreDao().deleteByIds(idsChunk)
            }
        }

        database.headGenreDao().upsert(incomingGenres.values.toList())

        // This loops over the raw list, not the deduplicated map, so a head genre repeated in the
        // JSON has its genres synced once for each entry.
        jsonHeadGenres.forEach { jsonHead ->
            syncGenres(database, jsonHead)
        }
    }



    /**
     * Deletion is scoped to the genres stored under this one head genre, so genres belonging to
     * other head genres are not touched.
     */
    private fun syncGenres(database: AppDatabase, jsonHeadGenre: JSONHeadGenre) {
        val incomingGenres = ArrayMap<Long, GenreEntity>(jsonHeadGenre.genres.size)

        jsonHeadGenre.genres.forEach {
            val genre = GenreEntity(id = it.id, name = it.name ?: "",
                    headGenreId = jsonHeadGenre.id
            )
            incomingGenres[it.id] = genre
        }

        // Fetch existing IDs
        val existingIds = database.genreDao().getIdsByHeadGenre(jsonHeadGenre.id)

        val incomingIds = incomingGenres.keys.toList()

        // Calculate differences
        val genresToDelete = existingIds - incomingIds


        // DELETE genres not in JSON
        if (genresToDelete.isNotEmpty()) {
            genresToDelete.chunked(100).forEach { idsChunk ->
                database.genreDao().deleteByIds(idsChunk)
            }
        }

        database.genreDao().upsert(incomingGenres.values.toList())

    }



    /**
     * Follows the same steps as syncHeadGenres, with states as the parents and cities as the
     * children.
     */
    private fun syncStates(database: AppDatabase, jsonStates: List<JSONState>) {
        val incomingStates = ArrayMap<Long, StateEntity>(jsonStates.size)

        jsonStates.forEach { jsonState ->
            val state = StateEntity(
                id = jsonState.id,
                name = jsonState.name ?: ""
            )

            incomingStates[jsonState.id] = state
        }


        val existingIds = database.stateDao().getAllIds()
        val incomingIds = incomingStates.keys.toList()
        val stateToDelete = existingIds - incomingIds

        if (stateToDelete.isNotEmpty()) {
            stateToDelete.chunked(100).forEach { idsChunk ->
                database.stateDao().deleteByIds(idsChunk)
            }
        }

        database.stateDao().upsert(incomingStates.values.toList())

        jsonStates.forEach { jsonState ->
            syncCities(database, jsonState)
        }
    }

    /**
     * Stale-city detection covers only the cities stored for this state, and every incoming city
     * is reassigned to jsonState.id.
     */
    private fun syncCities(database: AppDatabase, jsonState: JSONState) {
        val incomingCities = ArrayMap<Long, CityEntity>(jsonState.cities.size)

        jsonState.cities.forEach { city ->
            val incomingCity = CityEntity(
                id = city.id,
                name = city.name ?: "",
                state_id = jsonState.id
            )
            incomingCities[city.id] = incomingCity
        }

        // Fetch existing IDs
        val existingIds = database.cityDao().getIdsByState(jsonState.id)

        val incomingIds = incomingCities.keys.toList()

        // Calculate differences
        val citiesToDelete = existingIds - incomingIds


        // DELETE cities not in JSON
        if (citiesToDelete.isNotEmpty()) {
            citiesToDelete.chunked(100).forEach { idsChunk ->
                database.cityDao().deleteByIds(idsChunk)
            }
        }

        database.cityDao().upsert(incomingCities.values.toList())
    }

    /**
     * Rebuilds radios, streams and both cross-reference tables. It must run after syncStates and
     * syncHeadGenres, because the lookups below read the city and genre rows that those methods
     * have just written.
     */
    fun syncRadios(appDatabase: AppDatabase, jsonRadios: List<JSONRadio>) {
        val incomingRadios = ArrayMap<Long, RadioEntity>(jsonRadios.size)
        val incomingStreams = ArrayMap<Long, StreamEntity>()
        val incomingRadioCityCrossRefs = mutableListOf<RadioCityEntity>()
        val incomingRadioGenreCrossRefs = mutableListOf<RadioGenreEntity>()

        // 1. Lookup maps of the stored cities and genres by id
        val localCitiesMap = appDatabase.cityDao().getAll().associateBy { it.id }
        // The maps are built once before the loop, so each radio gets constant-time checks for
        // whether a city or genre exists and what it is named.
        val localGenresMap = appDatabase.genreDao().getAll().associateBy { it.id }

        // The search index is built up as the name followed by each frequency, city name and genre
        // name. Example: "Radio X 101.5 Springfield Rock".
        jsonRadios.forEach { jsonRadio ->
            val searchIndexBuilder = StringBuilder()

            // Add Radio Title to Index
            searchIndexBuilder.append(jsonRadio.name ?: "")

            // Process Streams

            jsonRadio.streams.filter {
                // Streams with a null URL are dropped. A URL that normalizeUrl returns as null is
                // still stored, but as an empty string.
                it.url != null}.forEach { jsonStream ->
                val cleanUrl = StreamUrlHelper.normalizeUrl(jsonStream.url) ?: ""

                val stream = StreamEntity(
                    id = jsonStream.id,
                    url = cleanUrl,
                    quality = jsonStream.quality,
                    radioId = jsonRadio.id
                )
                // Streams are keyed by their own id across all radios, so if two radios share a
                // stream id, the later radio takes the stream.
                incomingStreams[jsonStream.id] = stream
            }

            // Process Cities & Frequencies
            // Skip city IDs that don't exist in the cities table
            jsonRadio.cities.filter { localCitiesMap.containsKey(it.id) }
                .forEach { jsonCity ->
                    val freq = jsonCity.frequency ?: ""

                    // A city with no frequency still gets a cross reference with an empty
                    // frequency, but adds no frequency text to the index.
                    val cityFreq = RadioCityEntity(
                        frequency = freq,
                        radioId = jsonRadio.id,
                        cityId = jsonCity.id
                    )
                    incomingRadioCityCrossRefs.add(cityFreq)

                    if (freq.isNotEmpty()) searchIndexBuilder.append(" ").append(freq)
                    val cityName = localCitiesMap[jsonCity.id]?.name
                    if (cityName != null) searchIndexBuilder.append(" ").append(cityName)
                }

            // Process Genres
            // Skip genre IDs that don't exist in the genres table
            jsonRadio.genres.filter { localGenresMap.containsKey(it) }
                .forEach { genreId ->
                    val genreCrossRef = RadioGenreEntity(
                        radioId = jsonRadio.id,
                        genreId = genreId
                    )
                    incomingRadioGenreCrossRefs.add(genreCrossRef)

                    val genreName = localGenresMap[genreId]?.name
                    if (genreName != null) searchIndexBuilder.append(" ").append(genreName)
                }

            // Build the Radio Entity
            val radio = RadioEntity(
                id = jsonRadio.id,
                name = jsonRadio.name ?: "",
                image = jsonRadio.image ?: "",
                position = jsonRadio.position,
                searchIndex = searchIndexBuilder.toString()
            )

            // A radio id repeated in the JSON keeps only its last entity. The streams and cross
            // references from every copy are still collected.
            incomingRadios[jsonRadio.id] = radio

        }

        // --- EXECUTE DATABASE OPERATIONS ---

        // Sync Radios
        val existingRadioIds = appDatabase.radioDao().getAllIds()
        val incomingRadioIds = incomingRadios.keys.toList()
        val radiosToDelete = existingRadioIds - incomingRadioIds

        if (radiosToDelete.isNotEmpty()) {
            radiosToDelete.chunked(100).forEach { appDatabase.radioDao().deleteByIds(it) }
        }
        appDatabase.radioDao().upsert(incomingRadios.values.toList())

        // Sync Streams
        val existingStreamIds = appDatabase.streamDao().getAllIds()
        val incomingStreamIds = incomingStreams.keys.toList()
        val streamsToDelete = existingStreamIds - incomingStreamIds

        if (streamsToDelete.isNotEmpty()) {
            streamsToDelete.chunked(100).forEach { appDatabase.streamDao().deleteByIds(it) }
        }
        // Stream rows kept from the previous sync are overwritten, which moves them to their new
        // radioId.
        appDatabase.streamDao().upsert(incomingStreams.values.toList())

        // Sync Many-to-Many Tables (Cities & Genres): clear, then insert the new rows
        appDatabase.radioCityDao().deleteAll()
        // The cross-reference rows have no id list to diff against, so the whole table is cleared
        // and rewritten inside the same transaction.
        appDatabase.radioCityDao().upsert(incomingRadioCityCrossRefs)

        appDatabase.radioGenreDao().deleteAll()
        appDatabase.radioGenreDao().upsert(incomingRadioGenreCrossRefs)
    }


    /**
     * Returns right away, because the blocking work runs on a new single-thread executor.
     */
    fun startSync(context: Context, appDatabase: AppDatabase) {
        val executor = Executors.newSingleThreadExecutor()
        // Run the database work on a background thread
        executor.execute {
            enqueueWork(appDatabase, context)
        }
        // The queued work still runs; the thread then ends.
        executor.shutdown()
    }

}
