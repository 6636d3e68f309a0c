/*
 * Resolves a stream entry to the URLs to play. It downloads .pls or .m3u playlists with a shared,
 * lazily created OkHttp client on the IO dispatcher. A failed request or any error gives an empty
 * list.
 */
package media

import ads.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Turns one queue entry into playable URLs: a .pls/.m3u playlist is read, any other URL is itself. */
object StreamUrlResolver {
    private val client by lazy { OkHttpClient() }

    suspend fun fetchItems(entry: String): List<String> {
        // The query string is cut off and case is ignored, so a/b.M3U?x=1 is checked as a/b.m3u.
        val path = entry.substringBefore('?').lowercase()
        val isPls = path.endsWith(".pls")
        if (!isPls && !path.endsWith(".m3u")) return listOf(entry)
        return withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(entry).build()).execute().use { response ->
                    if (!response.isSuccessful) return@use emptyList()
                    response.body?.string().orEmpty().lines().map { it.trim() }.mapNotNull { line ->
                        when {
                            // A PLS line File1=x yields x; all other PLS lines are dropped.
                            isPls -> if (line.startsWith("File", true) && line.contains('='))
                                line.substringAfter('=').trim() else null
                            // In M3U, blank lines and lines starting with # are skipped.
                            line.isEmpty() || line.startsWith("#") -> null
                            else -> line
                        }
                    }.filter { it.isNotEmpty() }
                }
            } catch (e: Exception) {
                Logger.error(e, "Playlist could not be read: $entry")
                emptyList()
            }
        }
    }
}
