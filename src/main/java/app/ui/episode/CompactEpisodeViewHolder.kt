package app.ui.episode

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calteto.core.domain.Episode
import app.databinding.ItemEpisodeBinding
import app.R

class CompactEpisodeViewHolder(private val binding: ItemEpisodeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object

    /**
     * Passing -1 as playingId skips palette work, so the title keeps its existing color.
     */
    fun bindEpisode(episode: Episode, playingId: Long) {
        Glide.with(binding.root.context)
            .asBitmap()
            .load(episode.image)
            .placeholder(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_launcher_background))
            .listener(CompactEpisodePaletteListener(playingId, episode, this))
            .into(binding.image)

        with(binding) {
            subtitle.text = episode.info
            title.text = episode.title.trim()
            title.tag = episode.id
            // With no formatted duration the field is cleared, so a recycled holder shows no
            // previous episode's duration.
            duration.text = episode.getDurationFormatted()
        }
    }

    class CompactEpisodePaletteListener(
        private val playingId: Long,
        private val episode: Episode,
        private val holder: CompactEpisodeViewHolder
    ) : RequestListener<Bitmap> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The title is only tinted when a playing id was passed in
            if (playingId != -1L) {
                // Palette is generated asynchronously, so the callback may run after this holder
                // has been rebound to another episode; applyPalette then leaves the title alone.
                Palette.from(resource).generate { palette -> applyPalette(episode, playingId, holder, palette) }
            }
            // Returning false lets Glide still set the bitmap on the target.
            return false
        }

        private fun applyPalette(
            episode: Episode,
            playingId: Long,
            holder: CompactEpisodeViewHolder,
            palette: Palette?
        ) {
            // Prefer the vibrant swatch, then the muted one, then the dominant one
            val colorOrNull = palette?.vibrantSwatch?.rgb
                ?: palette?.mutedSwatch?.rgb
                ?: palette?.dominantSwatch?.rgb

            // If no swatch is found, or the holder now shows another episode, the title color
            // is left untouched.
            colorOrNull?.takeIf { holder.binding.title.tag == episode.id }?.also { color ->
                val finalColor = if (episode.id != playingId) {
                    ContextCompat.getColor(holder.binding.root.context, R.color.neutral_200)
                } else {
                    color
                }

                holder.binding.title.setTextColor(finalColor)
            }
        }
    }
}
