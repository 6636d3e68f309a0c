/*
 * Binds a `ListItem` into a compact row: the title comes from the item's name, and
 * `RadioItemBinder` shows either the drawable or a letter avatar at a size read once per holder.
 */
package app.ui.list

import app.ui.holder.BindingViewHolder
import res.DimenResources
import model.ListItem
import app.databinding.CompactItemBinding

class CompactItemViewHolder(
    private val binding: CompactItemBinding
) :

    BindingViewHolder(binding) {
    private val imageSize =
        itemView.context.resources.getDimension(DimenResources.compactItemImageSize).toInt()

    /**
     * Casts without checking, so binding anything other than a `ListItem` throws
     * `ClassCastException`.
     */
    override fun bind(item: Any) {
        bindCompactItem(item as ListItem)
    }

    fun bindCompactItem(item: ListItem) {
        binding.title.text = item.info.name

        RadioItemBinder.bindImage(item, imageSize, binding.image, binding.imageText)
    }

}
