package player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CompactItemBinding
import app.listener.RadioActionListener
import com.bumptech.glide.Glide
import com.calteto.core.domain.Radio
import res.DimenResources
import util.AvatarColors

/** The radio player's row of recently played radios; a tap calls onRadioClick, as the other radio lists do. */
class RecentRadiosAdapter(
    private val listRecentRadios: List<Radio>,
    private val onRadioActionListener: RadioActionListener
) : RecyclerView.Adapter<RecentRadiosAdapter.RecentRadioViewHolder>() {

    /**
     * Holds the binding so onBindViewHolder does not look views up again.
     */
    class RecentRadioViewHolder(val binding: CompactItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentRadioViewHolder {
        val binding = CompactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = RecentRadioViewHolder(binding)
        /**
         * The listener is set once per holder, and the position is read at tap time, so a recycled
         * holder opens the radio it currently shows.
         */
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // The position is NO_POSITION while the item is being removed or waiting for layout,
            // so the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                onRadioActionListener.onRadioClick(listRecentRadios[position])
            }
        }
        return holder
    }

    /**
     * The list is fixed at construction, so a new recent list needs a new adapter.
     */
    override fun getItemCount() = listRecentRadios.size

    override fun onBindViewHolder(holder: RecentRadioViewHolder, position: Int) {
        val radio = listRecentRadios[position]
        val binding = holder.binding
        val context = binding.root.context
        binding.title.text = radio.title
        // A bundled logo by the radio's image name, else the first letter on a coloured background
        val resourceId = context.resources.getIdentifier(radio.image, "drawable", context.packageName)
        // getIdentifier returns 0 when no bundled drawable has that name.
        if (resourceId != 0) {
            binding.imageText.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
            // The size in pixels, so Glide decodes the logo at its displayed size.
            val size = context.resources.getDimension(DimenResources.compactItemImageSize).toInt()
            Glide.with(context).load(resourceId).override(size).into(binding.image)
        } else {
            binding.image.visibility = View.GONE
            binding.imageText.visibility = View.VISIBLE
            // An empty title gives empty text, and a space is used to pick the colour.
            binding.imageText.text = radio.title.take(1)
            binding.imageText.setBackgroundColor(AvatarColors.colorFor(context, radio.title.firstOrNull() ?: ' '))
        }
    }
}
