/*
 * Shows episodes in a RecyclerView, diffing new lists by id for identity and by equals for
 * content. One highlighted episode id is passed to each holder as it binds, and changing it
 * redraws only the old and new rows. Each holder gets its click listener once, at creation, and
 * turns its adapter position into the current item before calling the listener.
 */
package episodes.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.ObjectsCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listener.EpisodeActionListener
import app.ui.episode.CompactEpisodeViewHolder
import com.calteto.core.domain.Episode
import app.databinding.ItemEpisodeBinding

class EpisodeAdapter(
    private val episodeActionListener: EpisodeActionListener
) : ListAdapter<Episode, CompactEpisodeViewHolder>(DIFF_CALLBACK) {

    /**
     * Starts at 0, so no row is highlighted until a call sets an id, unless an episode has id 0.
     */
    private var highlightedEpisodeId = 0L

    fun setHighlightedEpisodeId(episodeId: Long) {
        val previousId = highlightedEpisodeId
        highlightedEpisodeId = episodeId
        // Both rows are refreshed: moving from id 5 to id 9 calls notifyItemChanged on the
        // positions holding 5 and 9 and leaves the other rows alone.
        currentList.forEachIndexed { index, episode ->
            if (episode.id == episodeId || episode.id == previousId) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompactEpisodeViewHolder {
        val binding = ItemEpisodeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CompactEpisodeViewHolder(binding).apply {
            itemView.setOnClickListener { view ->
                handleItemClick(this, view)
            }
        }
    }

    override fun onBindViewHolder(holder: CompactEpisodeViewHolder, position: Int) {
        bindEpisode(holder, position)
    }

    private fun handleItemClick(viewHolder: CompactEpisodeViewHolder, view: View) {
        val position = viewHolder.bindingAdapterPosition
        // A holder that is being removed, or is not yet laid out, reports NO_POSITION, and the
        // click is then dropped.
        if (position == RecyclerView.NO_POSITION) return

        val episode = getItem(position)
        episodeActionListener.onEpisodeClicked(episode)
    }

    private fun bindEpisode(holder: CompactEpisodeViewHolder, position: Int) {
        // The item is read at bind time, so a rebind after setHighlightedEpisodeId picks up the
        // new highlight.
        getItem(position)?.let { episode ->
            holder.bindEpisode(episode, highlightedEpisodeId)
        }
    }

    companion object {
        private val DIFF_CALLBACK = DiffCallback()
    }
}

private class DiffCallback : DiffUtil.ItemCallback<Episode>() {
    override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean {
        return ObjectsCompat.equals(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean {
        return oldItem.id == newItem.id
    }
}
