/*
 * Fills a podcast row with its cover, name and feed URL, and offers an options menu whose remove
 * entry reports the podcast to the listener. bind casts the item to PodcastEntity, and bindPodcast
 * loads the views and hooks up the options button. showPopupMenu inflates the menu on tap, and
 * onMenuItemSelected maps the entity to a Podcast before calling onPodcastDelete.
 */
package app.ui.list

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import app.databinding.PodcastSmallBinding
import app.ui.holder.BindingViewHolder
import app.listener.PodcastActionListener
import app.mapper.PodcastMapper
import model.PodcastEntity
import app.R

class PodcastViewHolder(
    private val binding: PodcastSmallBinding,
    private val podcastActionListener: PodcastActionListener
) : BindingViewHolder(binding) {

    /**
     * Throws ClassCastException unless the adapter supplies a PodcastEntity.
     */
    override fun bind(item: Any) = bindPodcast(item as PodcastEntity)

    fun bindPodcast(item: PodcastEntity) {
        Glide.with(itemView.context)
            .load(item.portraitImg)
            .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_launcher_background))
            .apply(bitmapTransform(RoundedCorners(5)))
            .into(binding.image)

        binding.title.text = item.collectionName
        binding.feedUrl.text = item.feedUrl

        // Replaced on every bind, so the menu acts on the item currently shown and not on one from
        // before recycling.
        binding.options.setOnClickListener { view -> showPopupMenu(this, item, view) }
    }

    private fun showPopupMenu(holder: PodcastViewHolder, item: PodcastEntity, view: View) {
        val context = holder.itemView.context
        val popupMenu = PopupMenu(context, view)
        popupMenu.menuInflater.inflate(R.menu.podcast, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            onMenuItemSelected(item, holder, menuItem)
        }
        popupMenu.show()
    }

    private fun onMenuItemSelected(
        item: PodcastEntity,
        holder: PodcastViewHolder,
        menuItem: MenuItem
    ): Boolean {
        if (menuItem.itemId == R.id.remove) {
            val podcast = PodcastMapper.toPodcast(item)
            holder.podcastActionListener.onPodcastDelete(podcast)
        }

        // Any menu item counts as handled, even when it is not remove.
        return true
    }
}
