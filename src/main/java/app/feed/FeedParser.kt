/*
 * Parses a podcast RSS string once, in the constructor, into lastBuildDate and a list of
 * FeedEpisode values: the pull loop gathers each item's tags into a map keyed by tag name, and
 * toEpisode turns that map into the typed classes.
 */
package app.feed

import android.util.Xml
import org.xmlpull.v1.XmlPullParser

class FeedEnclosure(val url: String?)

class FeedItunes(val image: String?, val duration: String?, val season: Int?, val episodeNumber: Int?)

class FeedEpisode(
    val title: String?,
    val pubDate: String?,
    val enclosure: FeedEnclosure?,
    val guid: String,
    val description: String?,
    val itunes: FeedItunes?
)

/** Reads an RSS 2.0 podcast feed with its iTunes tags. */
class FeedParser(xml: String) {
    var lastBuildDate: String? = null
        private set
    val episodes = mutableListOf<FeedEpisode>()

    init {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed tags keep names such as itunes:image, which the when
        // branches match literally.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(xml.reader())
        // Non-null only between an item's start and end tags; tags outside any item, such as the
        // channel title, are skipped.
        var item: MutableMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                // A tag repeated within one item overwrites its earlier value in the map.
                when (parser.name) {
                    "item" -> item = mutableMapOf()
                    "enclosure" -> item?.put("enclosure", parser.getAttributeValue(null, "url") ?: "")
                    "itunes:image" -> item?.put("itunes:image", parser.getAttributeValue(null, "href") ?: "")
                    "lastBuildDate" -> if (item == null) lastBuildDate = parser.nextText()
                    "title", "pubDate", "guid", "description", "itunes:duration", "itunes:season", "itunes:episode" ->
                        item?.put(parser.name, parser.nextText())
                }
            } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item") {
                item?.let { episodes.add(toEpisode(it)) }
                item = null
            }
        }
    }

    /**
     * guid falls back to an empty string; itunes is null unless at least one itunes tag was
     * stored, and a season or episode that is not a plain integer becomes null.
     */
    private fun toEpisode(tags: Map<String, String>) = FeedEpisode(
        title = tags["title"],
        pubDate = tags["pubDate"],
        enclosure = tags["enclosure"]?.let { FeedEnclosure(it) },
        guid = tags["guid"] ?: "",
        description = tags["description"],
        itunes = if (tags.keys.any { it.startsWith("itunes:") }) FeedItunes(
            image = tags["itunes:image"],
            duration = tags["itunes:duration"],
            season = tags["itunes:season"]?.toIntOrNull(),
            episodeNumber = tags["itunes:episode"]?.toIntOrNull()
        ) else null
    )
}
