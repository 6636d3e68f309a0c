/*
 * Displays paged podcast entities in one of four row layouts. onCreateViewHolder inflates the
 * layout and wires a click handler that maps the entity at the clicked position to a podcast for
 * the listener. onBindViewHolder hands the raw entity to the holder's bind. PagingDataAdapter
 * compares pages with the diff callback below, so only changed rows are redrawn.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import app.databinding.ItemBinding
import app.databinding.PodcastFooterBinding
import app.databinding.PodcastSmallBinding
import app.listener.PodcastActionListener
import app.mapper.PodcastMapper
import model.PodcastEntity
import app.ui.holder.BindingViewHolder
import app.ui.list.ItemViewHolder
import app.ui.list.PodcastViewHolder
import app.ui.list.RadioViewHolder
import app.ui.list.SummaryViewHolder

class PodcastAdapter(
    private val viewType: Int,
    private val podcastActionListener: PodcastActionListener
) : PagingDataAdapter<PodcastEntity, RecyclerView.ViewHolder>(podcastDiffCallback) {

    /**
     * Every branch returns a BindingViewHolder subclass, and the cast in onBindViewHolder relies
     * on that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The layout is chosen by the view type given at construction, not by the one passed here
        return when (this.viewType) {
            0 -> {
                val binding = PodcastFooterBinding.inflate(inflater, parent, false)
                val holder = SummaryViewHolder(binding)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // getItem returns null for a placeholder row that is not loaded yet, and
                        // then the click does nothing. The call also tells paging which position
                        // is being accessed.
                        getItem(position)?.let {
                            podcastActionListener.onPodcastClick(PodcastMapper.toPodcast(it))
                        }
                    }
                }
                holder
            }
            1 -> {
                val binding = PodcastSmallBinding.inflate(inflater, parent, false)
                // Only this holder, of the four in this adapter, is also given the listener.
                val holder = PodcastViewHolder(binding, podcastActionListener)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            podcastActionListener.onPodcastClick(PodcastMapper.toPodcast(it))
                        }
                    }
                }
                holder
            }
            // There is no branch for 2. A construction view type of 2, or any value other than 0,
            // 1, 3 and 4, makes the else branch throw IllegalArgumentException when the first row
            // is created.
            3 -> {
                val binding = ImageItemBinding.inflate(inflater, parent, false)
                val holder = RadioViewHolder(binding)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            podcastActionListener.onPodcastClick(PodcastMapper.toPodcast(it))
                        }
                    }
                }
                holder
            }
            4 -> {
                val binding = ItemBinding.inflate(inflater, parent, false)
                val holder = ItemViewHolder(binding)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            podcastActionListener.onPodcastClick(PodcastMapper.toPodcast(it))
                        }
                    }
                }
                holder
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPodcast(holder as BindingViewHolder, position)
    }

    fun bindPodcast(holder: BindingViewHolder, position: Int) {
        // A null item from a placeholder skips bind entirely.
        getItem(position)?.let { podcast ->
            holder.bind(podcast)
        }
    }

    companion object {

        /**
         * One shared instance serves all adapters, since the callback keeps no state.
         */
        private val podcastDiffCallback = PodcastDiffCallback()

        private class PodcastDiffCallback : DiffUtil.ItemCallback<PodcastEntity>() {

            // Rows count as the same item when their ids match. areContentsTheSame then decides
            // whether that row is rebound.
            override fun areItemsTheSame(oldItem: PodcastEntity, newItem: PodcastEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PodcastEntity, newItem: PodcastEntity): Boolean {
                // Uses the entity's equals. A false result makes the row rebind with the new
                // entity.
                return oldItem == newItem
            }

        }

    }

}
