/*
 * Shows the given cities' names in single-line rows and, on a tap, looks the city up by the row's
 * position to pass its id and name to the CityClickListener.
 */
package citylist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.CityClickListener
import relation.CityExtended

/** One text row per city; a tap reports the city's id and name. */
class CityListAdapter(
    private val cities: List<CityExtended>,
    private val cityClickListener: CityClickListener
) : RecyclerView.Adapter<CityListAdapter.CityViewHolder>() {

    class CityViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val holder = CityViewHolder(view)
        holder.itemView.setOnClickListener {
            // Rows being removed or rebound report NO_POSITION, and such taps are ignored so the
            // list is never indexed with it.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val city = cities[position]
                cityClickListener.onCityClicked(city.id, city.name)
            }
        }
        return holder
    }

    /**
     * The list is held as given, so its size is the row count.
     */
    override fun getItemCount() = cities.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.textView.text = cities[position].name
    }
}
