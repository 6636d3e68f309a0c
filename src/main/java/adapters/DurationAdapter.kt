/*
 * Fills a RecyclerView with the strings of the sleepTimerDurations array, one built-in single-line
 * row each, and passes a tapped row's index to the DurationSelectionListener, which must map that
 * index back to a duration itself.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import listeners.DurationSelectionListener
import resources.ArrayResources

/** The sleep timer's durations (minutes, from the sleepTimerDurations array); a tap reports the row's position. */
class DurationAdapter(
    private val context: Context,
    private val durationSelectionListener: DurationSelectionListener
) : RecyclerView.Adapter<DurationAdapter.DurationViewHolder>() {

    /**
     * Read once at construction, so getItemCount and onBindViewHolder share one array.
     */
    private val durations = context.resources.getStringArray(ArrayResources.sleepTimerDurations)

    class DurationViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurationViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val holder = DurationViewHolder(view)
        holder.itemView.setOnClickListener {
            // The position can be NO_POSITION while the row is being removed or rebound; such a
            // tap is dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                durationSelectionListener.onDurationSelected(position)
            }
        }
        return holder
    }

    override fun getItemCount() = durations.size

    override fun onBindViewHolder(holder: DurationViewHolder, position: Int) {
        // Each raw array string fills the placeholder in sleep_timer_duration.
        holder.textView.text = context.getString(R.string.sleep_timer_duration, durations[position])
    }
}
