/*
 * Lists ListItem rows between the inherited native ad rows and reports a tapped row to a
 * RadioActionListener after mapping it with RadioMapper. Ad rows are created and bound by the base
 * class; this class handles only DESCRIBED_ITEM and delegates every other type.
 */
package app.ui.adapter

import ads.nativead.NativeAdAdapter
import ads.nativead.NativeAdConfiguration
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.RadioActionListener
import app.mapper.RadioMapper
import app.ui.list.DescribedItemViewHolder
import model.ListItem
import app.databinding.DescribedItemBinding

class RadioAdAdapter(
    context: Context,
    private val radioActionListener: RadioActionListener,
    nativeAdConfiguration: NativeAdConfiguration
) : NativeAdAdapter(context, nativeAdConfiguration) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        when (viewHolder.itemViewType) {
            DESCRIBED_ITEM -> {
                // The position is resolved through getItem, not used as a raw items index, because
                // ad rows share the same position range.
                val (itemHolder, item) = viewHolder as DescribedItemViewHolder to getItem(position) as ListItem
                itemHolder.bindDescribedItem(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DESCRIBED_ITEM ->
                DescribedItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                    .let(::DescribedItemViewHolder).also { itemHolder ->
                        itemHolder.itemView.setOnClickListener { view ->
                            onItemClick(itemHolder, this, view)
                        }
                    }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private companion object {
        fun onItemClick(viewHolder: DescribedItemViewHolder, adapter: RadioAdAdapter, view: View) {
            // Clicks on a holder with NO_POSITION, such as one being removed, are ignored.
            viewHolder.bindingAdapterPosition.takeIf { viewHolderBindingAdapterPosition ->
                viewHolderBindingAdapterPosition != RecyclerView.NO_POSITION
            }?.let { viewHolderAdapterPosition: Int ->
                adapter.getItem(viewHolderAdapterPosition) as ListItem
            }?.let(RadioMapper::toRadio)?.let(adapter.radioActionListener::onRadioClick)
        }
    }

}
