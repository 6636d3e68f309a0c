package util

import android.content.Context
import android.content.Intent
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivity
import com.calteto.core.ui.filterresult.FilterResultActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.paywall.PaywallActivity
import com.calteto.core.ui.podcastdetails.PodcastDetailsActivity
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity
import com.calteto.core.ui.radioplayer.RadioPlayerActivity
import com.calteto.core.ui.recentradios.RecentRadiosActivity
import com.calteto.core.ui.search.SearchActivity
import com.calteto.core.ui.settings.SettingsActivity
import com.calteto.core.ui.sleeptimer.SleepTimerActivity

/** The app's screens, each with the extras its screen reads; an application context starts a new task. */
object IntentFactory {

    private fun screen(context: Context, target: Class<*>) = Intent(context, target).apply {
        if (context.applicationContext === context) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun createRadioIntent(context: Context, radio: Radio): Intent =
        screen(context, RadioPlayerActivity::class.java).putExtra("INTENT_DOMAIN_RADIO_PLAYER", radio)

    fun createPodcastIntent(context: Context, podcast: Podcast): Intent =
        screen(context, PodcastDetailsActivity::class.java).putExtra("INTENT_DOMAIN_PODCAST", podcast)

    fun createEpisodeDetailsIntent(context: Context, episode: Episode): Intent =
        screen(context, PodcastPlayerActivity::class.java).putExtra("INTENT_DOMAIN_EPISODE", episode)

    fun cityIntent(context: Context, cityId: Long): Intent = screen(context, FilterResultActivity::class.java)
        .putExtra("INTENT_DOMAIN_FILTER_TYPE", "INTENT_DOMAIN_FILTER_TYPE_CITY")
        .putExtra("INTENT_DOMAIN_FILTER_TYPE_CITY", cityId)

    fun mainIntent(context: Context) = screen(context, HomeActivity::class.java)

    fun createSettingsIntent(context: Context) = screen(context, SettingsActivity::class.java)

    fun createRemoveAdsIntent(context: Context) = screen(context, PaywallActivity::class.java)

    fun createRecentRadiosIntent(context: Context) = screen(context, RecentRadiosActivity::class.java)

    fun primaryIntent(context: Context) = screen(context, CarModeFavoritesActivity::class.java)

    fun secondaryIntent(context: Context) = screen(context, SearchActivity::class.java)

    fun sleepTimerIntent(context: Context) = screen(context, SleepTimerActivity::class.java)

    fun createShareIntent(context: Context, text: String): Intent = Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null
    ).apply { if (context.applicationContext === context) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
