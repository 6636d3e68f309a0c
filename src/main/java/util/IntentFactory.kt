package util

import android.content.Context
import android.content.Intent
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio

/** The app's screens, each with the extras its screen reads; an application context starts a new task. */
object IntentFactory {

    private const val UI = "com.calteto.core.ui."

    private fun screen(context: Context, target: String) = Intent().setClassName(context, UI + target).apply {
        if (context.applicationContext === context) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun createRadioIntent(context: Context, radio: Radio): Intent =
        screen(context, "radioplayer.RadioPlayerActivity").putExtra("INTENT_DOMAIN_RADIO_PLAYER", radio)

    fun createPodcastIntent(context: Context, podcast: Podcast): Intent =
        screen(context, "podcastdetails.PodcastDetailsActivity").putExtra("INTENT_DOMAIN_PODCAST", podcast)

    fun createEpisodeDetailsIntent(context: Context, episode: Episode): Intent =
        screen(context, "podcastplayer.PodcastPlayerActivity").putExtra("INTENT_DOMAIN_EPISODE", episode)

    /** The filter result screen: the filter type names the extra that holds the filter's id. */
    private fun filterIntent(context: Context, filterType: String, id: Long): Intent =
        screen(context, "filterresult.FilterResultActivity").putExtra("INTENT_DOMAIN_FILTER_TYPE", filterType).putExtra(filterType, id)

    fun cityIntent(context: Context, cityId: Long) = filterIntent(context, "INTENT_DOMAIN_FILTER_TYPE_CITY", cityId)

    fun headGenreIntent(context: Context, headGenreId: Long) = filterIntent(context, "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE", headGenreId)

    fun homeIntent(context: Context) = screen(context, "home.HomeActivity")

    fun carModeIntent(context: Context) = screen(context, "carmode.CarModeActivity")

    fun paywallSuccessIntent(context: Context) = screen(context, "paywall.PaywallSuccessActivity")

    fun allCitiesIntent(context: Context) = screen(context, "home.radio.explore.city.AllCitiesActivity")

    fun createSettingsIntent(context: Context) = screen(context, "settings.SettingsActivity")

    fun createRemoveAdsIntent(context: Context) = screen(context, "paywall.PaywallActivity")

    fun createRecentRadiosIntent(context: Context) = screen(context, "recentradios.RecentRadiosActivity")

    fun carModeFavoritesIntent(context: Context) = screen(context, "carmode.favorites.CarModeFavoritesActivity")

    fun searchIntent(context: Context) = screen(context, "search.SearchActivity")

    fun sleepTimerIntent(context: Context) = screen(context, "sleeptimer.SleepTimerActivity")

    fun createShareIntent(context: Context, text: String): Intent = Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null
    ).apply { if (context.applicationContext === context) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
