/*
 * Builds RadioMediaParcel items for MediaService and loads their artwork. A radio becomes a RADIO
 * item whose queue is its stream URLs in order, and an episode becomes a PODCAST item with its
 * single audio URL. loadAlbumArt runs on the IO dispatcher and picks the art source by the item's
 * type.
 */
package media

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the items MediaService plays and loads their album art. */
object MediaItemFactory {
    private const val ART_SIZE = 512

    fun createRadioItem(context: Context, radio: Radio) = RadioMediaParcel(
        id = radio.id,
        type = PlayerItemType.RADIO,
        title = radio.title,
        artist = radio.description,
        image = radio.image,
        queueIds = radio.streams.map { it.url }
    )

    fun createEpisodeItem(context: Context, episode: Episode) = RadioMediaParcel(
        id = episode.id,
        type = PlayerItemType.PODCAST,
        title = episode.title,
        artist = episode.podcast.collectionName,
        image = episode.image,
        queueIds = listOf(episode.audioUrl)
    )

    /** A radio's art is a drawable named by its image; an episode's is loaded from its URL. Null when none loads. */
    suspend fun loadAlbumArt(context: Context, item: RadioMediaParcel): Bitmap? = withContext(Dispatchers.IO) {
        val image = item.image
        if (image.isNullOrEmpty()) return@withContext null
        try {
            if (item.type == PlayerItemType.RADIO) {
                // getIdentifier returns 0 when no drawable has that name, which gives null art.
                val id = context.resources.getIdentifier(image, "drawable", context.packageName)
                if (id == 0) null else ContextCompat.getDrawable(context, id)?.toBitmap(ART_SIZE, ART_SIZE)
            } else {
                // submit().get() blocks until Glide finishes, which the IO dispatcher allows.
                Glide.with(context.applicationContext).asBitmap().load(image).submit(ART_SIZE, ART_SIZE).get()
            }
        } catch (e: Exception) {
            // Any failure, such as a failed download, yields no art rather than an error.
            null
        }
    }
}
