/*
 * Robolectric tests that drive the home, search, all-cities and settings screens over a catalogue
 * seeded before every test, and check two startup effects: a stored consent choice reaching the
 * analytics log and a stored theme being applied. Each test builds an activity through
 * `IntentFactory`, then polls with `waitUntil` until data loaded off the main thread shows up on
 * screen. Visible text is gathered by `texts` and `shows`. The test then clicks views and reads
 * the intent the activity's shadow recorded. Tests that change static state, the consent
 * requirement status and the default night mode, set it back before they finish.
 */
package screens

import android.content.ComponentName
import android.content.Intent
import android.service.media.MediaBrowserService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceFragmentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.settings.SettingsFragment
import com.calteto.core.domain.Radio
import com.calteto.core.service.MediaService
import com.calteto.core.ui.filterresult.FilterResultActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.home.radio.explore.city.AllCitiesActivity
import com.calteto.core.ui.search.SearchActivity
import com.calteto.core.ui.settings.SettingsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import kotlinx.coroutines.job
import testing.SeededCatalogue
import util.IntentFactory

@RunWith(RobolectricTestRunner::class)
class HomeSearchSettingsTest {
    /**
     * The application under test. It serves as the context for intents, default shared preferences
     * and the service binding.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun seed() {
        // Runs before every test, so each test starts from the same seeded rows, such as "Radio
        // One", "City Rock" and "Tech Weekly" that the assertions look for.
        SeededCatalogue.open(app)
    }

    /** Idles the main looper until the condition holds (Room and paging answer from background threads). */
    private fun waitUntil(condition: () -> Boolean) {
        // A wall-clock deadline of 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition() && System.currentTimeMillis() < end) {
            // Idling runs the tasks queued on the main looper, which is how results posted from
            // background threads reach the views. The sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Evaluates the condition once more: after a timeout it fails the test with an
        // AssertionError.
        assertTrue(condition())
    }

    /** The media session binds to the app's own MediaService, as on a device. */
    private fun serveMediaService() {
        // Creates the real service and takes the binder that `onBind` returns for the platform
        // browser interface. Registering it makes any `bindService` to that component receive this
        // binder.
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService::class.java), service.onBind(Intent(MediaBrowserService.SERVICE_INTERFACE)))
    }

    /**
     * Walks the view tree depth first, collecting the text of each TextView. `isShown` is false
     * when the view or any ancestor is not visible, so a whole hidden branch, such as an inactive
     * tab, yields an empty list.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * An exact match against whole texts, not a substring search: `shows("Radio")` is false when
     * the only text is "Radio One".
     */
    private fun AppCompatActivity.shows(text: String) = text in texts(window.decorView)

    @Test
    fun homeListsSeededRadiosTabsSwitchAndARadioTapOpensThePlayer() {
        // `setup()` takes the activity through create, start, resume and becoming visible.
        val home = Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup().get()
        waitUntil { home.shows("Radio One") && home.shows("City Rock") }
        assertEquals("Radios", home.supportActionBar?.title)

        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
        // Setting `selectedItemId` runs the navigation listener the same way a tap would.
        nav.selectedItemId = R.id.navPodcasts
        waitUntil { home.shows("Tech Weekly") }
        // This only holds because `texts` skips views that are not shown, so the radios list must
        // have been hidden or removed.
        assertFalse(home.shows("Radio One"))
        assertEquals("Podcasts", home.supportActionBar?.title)
        nav.selectedItemId = R.id.navFavorites
        waitUntil { !home.shows("Tech Weekly") && home.supportActionBar?.title == "Favorites" }
        nav.selectedItemId = R.id.navProfile
        // The profile tab hosts its settings in a child fragment manager. The wait lasts until
        // that child transaction has put a `SettingsFragment` into `settings_container`.
        waitUntil { home.supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG")
            ?.childFragmentManager?.findFragmentById(R.id.settings_container) is SettingsFragment }
        home.findViewById<View>(R.id.openButton)!!.performClick()
        // The activity is compared by class name string, since the paywall class is not referenced
        // here.
        assertEquals("com.calteto.core.ui.paywall.PaywallActivity", shadowOf(home).nextStartedActivity.component!!.className)

        nav.selectedItemId = R.id.navRadios
        waitUntil { home.shows("Radio One") }
        // The adapter position is only bound after layout, which the previous wait already forced.
        // A null view holder would fail the `!!`.
        val list = home.supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals("com.calteto.core.ui.radioplayer.RadioPlayerActivity", started.component!!.className)
        // `getParcelableExtra(String)` is deprecated from API 33. The suppression lets the untyped
        // form read the `Radio` passed to the player.
        @Suppress("DEPRECATION")
        assertEquals("Radio One", started.getParcelableExtra<Radio>("INTENT_DOMAIN_RADIO_PLAYER")!!.title)
    }

    @Test
    fun theRadiosTabOpensAHeadGenreAndAllCities() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup().get()
        waitUntil { home.shows("Music") }
        // Every child of `headGenres` is cast to TextView, so any other child type fails the test.
        // `first` throws if no chip reads "Music".
        val genres = home.findViewById<ViewGroup>(R.id.headGenres)!!
        (0 until genres.childCount).map { genres.getChildAt(it) as TextView }.first { it.text == "Music" }.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals("com.calteto.core.ui.filterresult.FilterResultActivity", started.component!!.className)
        // The default of 0 means a missing extra fails the test. The click must put 1 under the
        // head-genre key.
        assertEquals(1L, started.getLongExtra("INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE", 0))
        // The recorded intent is fed straight into a new `FilterResultActivity`, so the result
        // screen sees exactly the extras the click produced.
        val genre = Robolectric.buildActivity(FilterResultActivity::class.java, started).setup().get()
        waitUntil { genre.shows("City Rock") && genre.title == "Music" }

        home.findViewById<View>(R.id.allCities)!!.performClick()
        assertEquals(AllCitiesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun searchPagesRadiosAndPodcastsForAQuery() {
        val search = Robolectric.buildActivity(SearchActivity::class.java, IntentFactory.searchIntent(app)).setup().get()
        // Before any query, the explanation group is on screen.
        assertTrue(search.findViewById<View>(R.id.explanationGroup)!!.visibility == View.VISIBLE)
        val searchView = search.findViewById<SearchView>(R.id.searchView)!!

        // `submit = false` only changes the text, so the screen has to search as the query text
        // changes.
        searchView.setQuery("Rock", false)
        waitUntil { search.shows("City Rock") && search.findViewById<View>(R.id.podcastNoResultMessage)!!.isShown }
        // Counts the child jobs of the activity's lifecycle scope after the first query. For
        // example, if a query starts 2 collectors and a new query added 2 more without cancelling,
        // the count would go from 2 to 4 instead of staying at 2.
        val collectors = search.lifecycleScope.coroutineContext.job.children.count()
        searchView.setQuery("Tech", false)
        waitUntil { search.shows("Tech Weekly") && !search.shows("City Rock") }
        // the earlier query's collectors are gone
        assertEquals(collectors, search.lifecycleScope.coroutineContext.job.children.count())

        // The first podcast row, now "Tech Weekly", opens the podcast details screen.
        search.findViewById<RecyclerView>(R.id.podcastRecyclerView)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("com.calteto.core.ui.podcastdetails.PodcastDetailsActivity",
            shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    fun allCitiesListsCitiesWithStationsAndACityOpensItsRadios() {
        // Registered before the activity is built, so a binding made during `setup()` finds the
        // service.
        serveMediaService()
        val cities = Robolectric.buildActivity(AllCitiesActivity::class.java, Intent(app, AllCitiesActivity::class.java)).setup().get()
        waitUntil { cities.shows("Haifa") && cities.shows("Tel Aviv") && cities.shows("Jerusalem") }

        val list = cities.findViewById<RecyclerView>(R.id.cityList)!!
        // Looks only at rows currently attached to the RecyclerView, not at every adapter
        // position. It picks the row whose visible texts include "Haifa".
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Haifa") }
        row.performClick()
        val started = shadowOf(cities).nextStartedActivity
        assertEquals("com.calteto.core.ui.filterresult.FilterResultActivity", started.component!!.className)
        assertEquals("INTENT_DOMAIN_FILTER_TYPE_CITY", started.getStringExtra("INTENT_DOMAIN_FILTER_TYPE"))
        // Any positive city id passes. The default of 0 catches a missing extra.
        assertTrue(started.getLongExtra("INTENT_DOMAIN_FILTER_TYPE_CITY", 0) > 0)
    }

    @Test
    fun settingsOpensWithItsPreferences() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, IntentFactory.createSettingsIntent(app)).setup().get()
        // Lets the preference fragment's commit run so `findFragmentById` finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        assertNotNull(fragment.findPreference("preference_theme_night_mode"))
        waitUntil { settings.shows("Sleep timer") }
        // `performClick` on the preference runs its click handling, which starts the sleep timer
        // screen.
        fragment.findPreference<androidx.preference.Preference>("profile_sleep_timer")!!.performClick()
        assertEquals("com.calteto.core.ui.sleeptimer.SleepTimerActivity",
            shadowOf(settings).nextStartedActivity.component!!.className)
        // Hidden while the privacy options requirement status is `NOT_REQUIRED`, the value the
        // privacy test below restores.
        assertFalse(fragment.findPreference<androidx.preference.Preference>("profile_ad_privacy_options")!!.isVisible)
        // `android.R.id.home` is the toolbar's up button. Handling it finishes the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun thePrivacyOptionsEntryShowsAndOpensTheFormWhenConsentRequiresIt() {
        // A static, process-wide status, so the `finally` block sets it back even when an
        // assertion fails, and later tests still see the entry hidden.
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        try {
            val settings = Robolectric.buildActivity(SettingsActivity::class.java, IntentFactory.createSettingsIntent(app)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
            val entry = fragment.findPreference<androidx.preference.Preference>("profile_ad_privacy_options")!!
            assertTrue(entry.isVisible)
            // The listener is invoked directly. `true` is the return that reports the click as
            // handled.
            assertTrue(entry.onPreferenceClickListener!!.onPreferenceClick(entry))
        } finally {
            ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
        }
    }

    @Test
    fun aDeclinedPersonalisedAdsChoiceReachesAnalytics() {
        // the consent form's stored choice: every purpose but 3 and 4 (personalised ads)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "1100111111").commit()
        // The choice is committed to default shared preferences before the home activity is built,
        // so its startup reads it.
        Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the last message logged under tag "FA" is compared, so the consent update must be
        // the final analytics log line during startup.
        assertEquals("Setting consent: {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=DENIED}",
            ShadowLog.getLogsForTag("FA").last().msg)
    }

    @Test
    fun theStoredThemeIsAppliedAtStart() {
        // `commit()` writes synchronously, so the re-run `onCreate` below reads "1" and, as
        // asserted, turns it into `MODE_NIGHT_YES`.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_theme_night_mode", "1").commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is static for the whole process, so it is reset to follow the
        // system for the tests that run after this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
