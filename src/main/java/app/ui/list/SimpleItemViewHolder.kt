/*
 * Binds a `ListItem` into a plain row: the name as title and an image or letter avatar at the
 * `simpleItemImageSize` dimension.
 */
package app.ui.list

import app.ui.holder.BindingViewHolder
import res.DimenResources
import model.ListItem
import app.databinding.ItemBinding

class SimpleItemViewHolder(
    private val binding: ItemBinding,
) : BindingViewHolder(binding) {

    private val imageSize =
        itemView.context.resources.getDimension(DimenResources.simpleItemImageSize).toInt()

    /**
     * A non-`ListItem` argument fails the cast with `ClassCastException`.
     */
    override fun bind(item: Any) {
       bindItem(item as ListItem)
    }

    fun bindItem(item: ListItem) {
        binding.title.text = item.info.name
        RadioItemBinder.bindImage(item, imageSize, binding.image, binding.imageText)
    }
}
