/*
 * Callback through which a city row reports the tapped city's id and name.
 */
package app.listener

interface CityClickListener {

    fun onCityClicked(cityId: Long, cityName: String)
}
