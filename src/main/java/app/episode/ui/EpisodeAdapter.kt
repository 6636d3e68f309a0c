/*
 * Shows an in-memory list of episodes in a RecyclerView and reports row clicks to the listener.
 * setEpisodes replaces the whole list and redraws every row. The click handler and bindEpisode
 * both index that same list by adapter position.
 */
package app.episode.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EpisodeItemBinding
import app.listener.EpisodeActionListener
import app.ui.episode.EpisodeViewHolder
import com.calteto.core.domain.Episode

class EpisodeAdapter(
    private val episodeActionListener: EpisodeActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val episodes = ArrayList<Episode>()

    fun setEpisodes(episodes: List<Episode>) {
        this.episodes.clear()
        this.episodes.addAll(episodes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = EpisodeItemBinding.inflate(inflater, parent, false)
        val holder = EpisodeViewHolder(binding)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the holder is created, because
            // recycled holders move between rows. NO_POSITION means the holder is no longer bound,
            // so the click is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                episodeActionListener.onEpisodeClicked(episodes[position])
            }
        }
        return holder
    }

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindEpisode(holder as EpisodeViewHolder, position)
    }

    fun bindEpisode(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        holder.bindEpisode(episode, -1L)
    }

}
