/*
 * Turns each tracking call into one Firebase Analytics event whose parameters are all strings; the
 * public methods only fix the event name and parameter keys, while the private podcast and radio
 * helpers give their families of events a shared key set.
 */
package analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/** Sends the app's analytics events; each event carries what the user acted on and where. */
object AnalyticsTracker {

    /**
     * Pairs are copied in order, so a repeated key keeps its last value; with no pairs the event
     * goes out with an empty bundle.
     */
    private fun send(event: String, vararg params: Pair<String, String>) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        Firebase.analytics.logEvent(event, bundle)
    }

    fun logEvent(event: String) = send(event)

    fun logEvent(event: String, value: String) = send(event, "value" to value)

    fun trackScreen(screen: String) = send("screen_view", "screen" to screen)

    fun trackCitySelect(cityName: String) = send("city_select", "city" to cityName)

    fun logButtonClick(button: String) = send("button_click", "button" to button)

    fun trackRemoveAdsClick(source: String) = send("remove_ads_click", "source" to source)

    fun trackSupportClick(source: String) = send("support_click", "source" to source)

    fun trackShare(type: String, source: String) = send("share", "type" to type, "source" to source)

    fun trackRepeat(repeat: String) = send("alarm_repeat", "repeat" to repeat)

    fun trackSleepTimer(duration: String) = send("sleep_timer", "duration" to duration)

    /**
     * Every podcast event carries the podcast, artist and source keys.
     */
    private fun podcast(event: String, name: String, artist: String, source: String) =
        send(event, "podcast" to name, "artist" to artist, "source" to source)

    fun trackPodcastClick(name: String, artist: String, source: String) = podcast("podcast_click", name, artist, source)

    fun trackPodcastOpen(name: String, artist: String, source: String) = podcast("podcast_open", name, artist, source)

    /**
     * The action argument is sent under the source key, as trackRadioPlay also does.
     */
    fun trackPodcastPlay(name: String, artist: String, action: String) = podcast("podcast_play", name, artist, action)

    fun trackFavorite(name: String, artist: String, source: String) = podcast("podcast_favorite", name, artist, source)

    /**
     * The category is sent under the podcast key and the type under source.
     */
    fun logSelection(title: String, category: String, type: String) =
        send("episode_select", "episode" to title, "podcast" to category, "source" to type)

    /**
     * Radio events carry only the radio title and a source.
     */
    private fun radio(event: String, title: String, source: String) = send(event, "radio" to title, "source" to source)

    fun trackRadioPlay(title: String, action: String) = radio("radio_play", title, action)

    fun trackRadioAction(title: String, action: String) = radio("radio_action", title, action)

    fun trackRadioOpen(title: String, source: String) = radio("radio_open", title, source)

    fun trackRadioClick(title: String, source: String) = radio("radio_click", title, source)

    fun trackRadioRemoved(title: String, source: String) = radio("radio_remove", title, source)

}
