/*
 * Displays paged list items describing radios in one of five row layouts. Each holder gets a click
 * handler that looks up the item at its current position and maps it to a radio for the listener.
 * Binding passes the raw item to the holder. Items are diffed by the id inside their info, so
 * paging updates redraw only changed rows.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DescribedItemBinding
import app.databinding.DetailItemBinding
import app.databinding.ImageItemBinding
import app.databinding.ItemBinding
import app.databinding.RadioLargeBinding
import app.listener.RadioActionListener
import app.mapper.RadioMapper
import app.ui.holder.BindingViewHolder
import app.ui.list.DescribedItemViewHolder
import app.ui.list.ImageItemViewHolder
import app.ui.list.RadioDetailViewHolder
import app.ui.list.RadioMenuViewHolder
import app.ui.list.SimpleItemViewHolder
import model.ListItem

class RadioAdapter(
    private val viewType: Int,
    private val radioActionListener: RadioActionListener
) : PagingDataAdapter<ListItem, RecyclerView.ViewHolder>(radioDiffCallback) {

    /**
     * Each branch returns a BindingViewHolder subclass, and the cast in onBindViewHolder relies on
     * that. A construction view type outside 0 to 4 reaches the else branch and throws
     * IllegalArgumentException when the first row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The layout is chosen by the view type given at construction, not by the one passed here
        return when (this.viewType) {
            0 -> {
                val binding = DescribedItemBinding.inflate(inflater, parent, false)
                val holder = DescribedItemViewHolder(binding)
                holder.itemView.setOnClickListener {
                    // The position is read at click time because recycled holders move between
                    // rows. NO_POSITION means the holder was removed or is not laid out yet.
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // getItem yields null for a placeholder whose page is not loaded, and then
                        // the click is ignored. The call also counts as an access for paging's
                        // load trigger.
                        getItem(position)?.let {
                            // A click on any row type calls onRadioClick with the mapped radio.
                            radioActionListener.onRadioClick(RadioMapper.toRadio(it))
                        }
                    }
                }
                holder
            }
            1 -> {
                val binding = DetailItemBinding.inflate(inflater, parent, false)
                // The holders for types 1 and 2 also receive the listener, unlike the described,
                // image and simple item holders.
                val holder = RadioDetailViewHolder(binding, radioActionListener)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            radioActionListener.onRadioClick(RadioMapper.toRadio(it))
                        }
                    }
                }
                holder
            }
            2 -> {
                val binding = RadioLargeBinding.inflate(inflater, parent, false)
                val holder = RadioMenuViewHolder(binding, radioActionListener)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            radioActionListener.onRadioClick(RadioMapper.toRadio(it))
                        }
                    }
                }
                holder
            }
            3 -> {
                val binding = ImageItemBinding.inflate(inflater, parent, false)
                val holder = ImageItemViewHolder(binding)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            radioActionListener.onRadioClick(RadioMapper.toRadio(it))
                        }
                    }
                }
                holder
            }
            4 -> {
                val binding = ItemBinding.inflate(inflater, parent, false)
                val holder = SimpleItemViewHolder(binding)
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            radioActionListener.onRadioClick(RadioMapper.toRadio(it))
                        }
                    }
                }
                holder
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of every layout are bound the same way, by handing the item to bind.
        bindRadio(holder as BindingViewHolder, position)
    }

    fun bindRadio(holder: BindingViewHolder, position: Int) {
        // A null placeholder item skips bind, leaving the holder as it was.
        getItem(position)?.let { radio ->
            holder.bind(radio)
        }
    }

    companion object {

        /**
         * A single shared callback, usable by every adapter instance because it keeps no state.
         */
        private val radioDiffCallback = RadioDiffCallback()

        private class RadioDiffCallback : DiffUtil.ItemCallback<ListItem>() {

            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                // Identity goes through info.id, so two items with the same info id are one row
                // even if other fields differ. Their contents are then compared with equals to
                // decide on a rebind.
                return oldItem.info.id == newItem.info.id
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return oldItem == newItem
            }

        }

    }

}
