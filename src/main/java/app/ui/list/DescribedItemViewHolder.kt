/*
 * Binds a `ListItem` into a row with title, description and image. `RadioItemBinder` hides the
 * description when it is empty and picks between a drawable and a letter avatar.
 */
package app.ui.list

import app.ui.holder.BindingViewHolder
import res.DimenResources
import model.ListItem
import app.databinding.DescribedItemBinding

class DescribedItemViewHolder(
    private val binding: DescribedItemBinding
) :

    BindingViewHolder(binding) {
    private val imageSize =
        itemView.context.resources.getDimension(DimenResources.itemImageSize).toInt()

    /**
     * Casts without checking, so a non-`ListItem` argument throws `ClassCastException`.
     */
    override fun bind(item: Any) {
        bindDescribedItem(item as ListItem)
    }

    fun bindDescribedItem(item: ListItem) {
        binding.title.text = item.info.name

        RadioItemBinder.bindDescription(item, binding.description)
        RadioItemBinder.bindImage(item, imageSize, binding.image, binding.imageText)
    }

}
