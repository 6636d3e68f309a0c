/*
 * Loads podcast episodes from the local database and, when the expiring cache reports a collection
 * is due or nothing is stored, downloads the podcast's feed over HTTP, parses it and writes the
 * parsed episodes back before reading them again. observeEpisodes drives this path: it emits the
 * stored rows as loading, fetches the stored podcast's feed URL, updates lastBuildDate when it
 * changed, inserts converted episodes and emits the re-read list as success, or emits an error
 * resource. Feed items become EpisodeEntity rows whose ids come from a name-based UUID, so one
 * feed item gets the same id on each refresh. The cache is keyed by collection id and shared
 * across calls.
 */
package app.podcast.data

import javax.inject.Inject
import dao.EpisodeDao
import dao.PodcastDao
import dao.EpisodeExtendedDao
import app.db.entity.EpisodeEntity
import model.PodcastEntity
import app.feed.FeedEpisode
import app.feed.FeedParser
import app.feed.exception.FeedException
import ads.log.Logger
import app.mapper.EpisodeMapper
import app.net.call.CallAwait
import utils.AdEligibility
import app.util.ExpiringCache
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Resource
import java.net.HttpURLConnection
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class PodcastRepository @Inject constructor(
    private val podcastDao: PodcastDao,
    private val episodeDao: EpisodeDao,
    private val episodeExtendedDao: EpisodeExtendedDao,
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Records per collection id when a feed was last fetched, with a 30 minute span; shouldFetch
     * is consulted before each network fetch.
     */
    private val cache = ExpiringCache(30, TimeUnit.MINUTES)

    /**
     * Get one Episode without make a request fo the feed url
     */
    suspend fun getEpisode(id: Long) = withContext(ioDispatcher) {
        // Reads only the database and returns null when no episode has this id.
        episodeExtendedDao.getEpisode(id)?.let { EpisodeMapper.toEpisode(it) }
    }

    /**
     * Return a flow with the stored episodes, refreshed from the podcast feed when needed
     */
    suspend fun observeEpisodes(collectionId: Long) = withContext(ioDispatcher) {
        // The flow is cold, so the database read and the fetch run again on each collection, on
        // ioDispatcher because of flowOn below.
        flow {
            var episodes =
                episodeExtendedDao.getEpisodes(id = collectionId).map { EpisodeMapper.toEpisode(it) }

            // get fresh data from the feed if possible
            if (cache.shouldFetch(collectionId) || episodes.isEmpty()) {
                // Stored episodes go out first so a collector can show them while the fetch runs.
                emit(Resource.loading(episodes))

                // If no podcast row matches the collection id, nothing is emitted after the
                // loading resource and the cache is not marked.
                podcastDao.getPodcastById(collectionId)?.let { podcastEntity ->
                    try {
                        val request = Request.Builder()
                            .header("User-Agent", AdEligibility.userAgent())
                            .url(podcastEntity.feedUrl)
                            .build()

                        val response = CallAwait.awaitResponse(okHttpClient.newCall(request))
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            response.body?.string()?.let {
                                val feedParser = FeedParser(it)

                                // update the podcast with new information
                                if (feedParser.lastBuildDate != podcastEntity.lastBuildDate) {
                                    podcastEntity.lastBuildDate = feedParser.lastBuildDate
                                    podcastDao.update(podcastEntity)
                                }

                                // insert the episodes
                                episodeDao.insertAll(feedParser.episodes.mapIndexedNotNull { position, feedEpisode ->
                                    feedEpisode.toEpisodeEntity(
                                        podcastEntity, position
                                    )
                                })
                                // update episodes
                                episodes = episodeExtendedDao.getEpisodes(collectionId)
                                    .map { EpisodeMapper.toEpisode(it) }

                                // The list is read again from the database rather than taken from
                                // the parser, so it holds what is stored, including rows that were
                                // already present.
                                emit(Resource.success(episodes))
                                // The non-OK and exception paths below also mark the collection,
                                // so shouldFetch treats a failed fetch like a completed one.
                                cache.markFetched(collectionId)
                            } ?: emit(Resource.error<List<Episode>>("Response body string is empty", null))
                        } else {
                            // The body is not read on this path, so the response is closed here to
                            // release it.
                            response.close()
                            emit(Resource.error<List<Episode>>("Response code is different than OK", null))
                            cache.markFetched(collectionId)
                        }
                    } catch (e: Exception) {
                        // Exceptions from the request, the parsing or the database writes all end
                        // here as an error resource carrying the message.
                        emit(Resource.error<List<Episode>>("Exception with message ${e.message}", null))
                        cache.markFetched(collectionId)
                    }
                }

            } else {
                // else emit the data available
                emit(Resource.success(episodes))
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * @return a String in text format to calculate the track duration
     */
    private fun formatDuration(totalSecs: Long): String {
        // Zero and negative lengths both give 00:00.
        if (totalSecs <= 0) return "00:00"

        // Example: 3725 seconds gives 1 hour, 2 minutes (125 / 60) and 5 seconds, formatted as
        // 01:02:05; 125 seconds has no hours and gives 02:05.
        val hours = totalSecs / 3600
        val minutes = totalSecs % 3600 / 60
        val seconds = totalSecs % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Returns null for items lacking a title, publication date or enclosure URL; mapIndexedNotNull
     * drops those, but position still counts them.
     */
    private fun FeedEpisode.toEpisodeEntity(podcast: PodcastEntity, position: Int): EpisodeEntity? {

        if (title == null || pubDate == null || enclosure == null || enclosure.url == null) {
            Logger.log("EpisodeMapper fail converting the Episode into EpisodeEntity")
            return null
        }

        // The id hashes the podcast id with the guid, or with title, date and file URL when the
        // guid is empty, and keeps the high 64 bits, so a feed item maps to the same id on every
        // refresh and equal guids in different podcasts hash different input.
        var idEpisode = 0L
        if (guid.isNotEmpty()) {
            idEpisode = UUID.nameUUIDFromBytes(
                "${podcast.id} $guid".toByteArray(Charsets.UTF_8)
            ).mostSignificantBits
        } else {
            idEpisode = UUID.nameUUIDFromBytes(
                "${podcast.id} $title $pubDate ${enclosure.url}".toByteArray(
                    Charsets.UTF_8
                )
            ).mostSignificantBits
        }

        val fileUrl = enclosure.url

        // A FeedException while reading the description leaves it empty instead of dropping the
        // episode.
        val desc = try {
            description ?: ""
        } catch (ex: FeedException) {
            ""
        }

        // Falls back to the podcast's image when the item has none.
        val imageUrl = itunes?.image ?: podcast.image

        var duration = ""

        itunes?.duration?.let {
            try {
                // A numeric duration is taken as seconds: 45 becomes 00:45, then 45 after the
                // prefix removal below.
                duration = formatDuration(it.toLong())
            } catch (e: NumberFormatException) {
                // A value that does not parse as a number, such as 01:02:05, is kept as given.
                duration = it
            }

            // Removes only a leading "00:": "00:45:30" becomes "45:30", "01:00:05" stays.
            duration = duration.removePrefix("00:")
        }

        // A missing season or episode number is stored as 0.
        val season = itunes?.season ?: 0
        val episodeNumber = itunes?.episodeNumber ?: 0

        return EpisodeEntity(
            id = idEpisode,
            title = title,
            description = desc,
            image = imageUrl,
            fileUrl = fileUrl,
            publicationDate = pubDate,
            duration = duration,
            season = season,
            episodeNumber = episodeNumber,
            podcastId = podcast.id,
            position = position
        )
    }


    companion object
}
