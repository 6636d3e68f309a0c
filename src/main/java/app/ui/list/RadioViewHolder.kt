/*
 * Fills an image row from a PodcastEntity: Glide loads portraitImg into the image view with
 * 5-pixel rounded corners and the launcher background as placeholder, and the title shows
 * collectionName.
 */
package app.ui.list

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import app.databinding.ImageItemBinding
import app.ui.holder.BindingViewHolder
import model.PodcastEntity
import app.R

class RadioViewHolder(private val binding: ImageItemBinding) : BindingViewHolder(binding) {

    /**
     * Throws ClassCastException unless the adapter supplies a PodcastEntity.
     */
    override fun bind(item: Any) = bindItem(item as PodcastEntity)

    fun bindItem(item: PodcastEntity) {
        Glide.with(itemView.context)
            .load(item.portraitImg)
            .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_launcher_background))
            .apply(bitmapTransform(RoundedCorners(5)))
            .into(binding.image)

        // Overwritten on every bind, so reused rows show only the current entity's name.
        binding.title.text = item.collectionName
    }
}
