/*
 * Binds a `ListItem` into an image-focused cell: the name as title and the image, or a letter
 * fallback, at the `imageItemImageSize` dimension.
 */
package app.ui.list

import app.ui.holder.BindingViewHolder
import res.DimenResources
import model.ListItem
import app.databinding.ImageItemBinding

class ImageItemViewHolder(private val binding: ImageItemBinding) :

    BindingViewHolder(binding) {

    private val imageSize =
        itemView.context.resources.getDimension(DimenResources.imageItemImageSize).toInt()


    /**
     * A non-`ListItem` argument fails the cast with `ClassCastException`.
     */
    override fun bind(item: Any) {
        bindImageItem(item as ListItem)
    }

    fun bindImageItem(item: ListItem) {
        binding.title.text = item.info.name

        RadioItemBinder.bindImage(item, imageSize, binding.image, binding.imageText)
    }

}
