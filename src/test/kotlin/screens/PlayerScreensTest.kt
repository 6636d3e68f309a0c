/*
 * Robolectric tests for the radio player, podcast details, podcast player, city filter result and
 * recent radios screens, and for the wifi-only setting. A custom shadow replaces
 * `sendCustomAction` on the platform transport controls and records each action in a shared list.
 * `@Before` clears that list and binds a real `MediaService`, so the screens' session connection
 * can complete. Tests seed the catalogue, may fake a cellular network, and serve a podcast feed
 * from a local `ReplacementServer`. They then poll the main looper with `waitUntil` and read
 * stored state through `actionDao` on the IO dispatcher. Visible lists are read from their
 * adapters.
 */
package screens

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.media.session.MediaController
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import androidx.paging.PagingDataAdapter
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.mapper.PodcastMapper
import app.mapper.RadioMapper
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import com.calteto.core.service.MediaService
import com.calteto.core.ui.filterresult.FilterResultActivity
import com.calteto.core.ui.podcastdetails.PodcastDetailsActivity
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity
import com.calteto.core.ui.radioplayer.RadioPlayerActivity
import com.calteto.core.ui.recentradios.RecentRadiosActivity
import com.calteto.core.ui.recentradios.RecentRadiosFragment
import com.calteto.core.ui.settings.SettingsActivity
import entity.ActionStatusEntity
import episodes.EpisodesFragment
import episodes.ui.EpisodeListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.ListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import res.DrawableIds
import server.ReplacementServer
import testing.SeededCatalogue
import media.CurrentRadioStore
import util.IntentFactory
import java.nio.file.Files
import java.time.Duration

/** The platform session is a stub under Robolectric: this records what the app's session controller sends. */
@Implements(MediaController.TransportControls::class)
class RecordingTransportControls {
    /**
     * Replaces the platform method for every TransportControls instance while this shadow is
     * configured. It records instead of sending anything.
     */
    @Implementation
    fun sendCustomAction(action: String, args: Bundle?) {
        sent += action to args
    }

    companion object {
        val sent = mutableListOf<Pair<String, Bundle?>>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingTransportControls::class])
class PlayerScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MediaService

    @Before
    fun bindMediaService() {
        // the screens' session connection binds the media service
        service = Robolectric.buildService(MediaService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // Later assertions such as `single()` and `isEmpty()` depend on the list starting empty.
        RecordingTransportControls.sent.clear()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // A 20-second deadline. On timeout, `check` throws `IllegalStateException("timed out")`
        // instead of an assertion error.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // `idleFor` also advances the looper clock by 20 ms, so delayed posts run as well as
            // ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Id 2 is the id later checked through `CurrentRadioStore` and `actionDao`. Its single stream
     * points at a local address.
     */
    private val cityRock = Radio(2, "City Rock", "", "radio_2", listOf(Stream("http://localhost:1/none.mp3", "128k")), false)

    /** A connected network that is not Wi-Fi. */
    private fun connectMobileNetwork() {
        // Gives the active network the internet capability and a cellular transport but no Wi-Fi
        // transport.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        })
    }

    /**
     * Reads only the items the paging adapter has loaded, as shown by its snapshot. Each item is
     * cast to `ListItem` and reduced to its name.
     */
    private fun rows(list: RecyclerView) = (list.adapter as PagingDataAdapter<*, *>).snapshot().items.map { (it as ListItem).info.name }

    @Test
    fun radioPlayerShowsTheRadioPlaysItAndStoresTheFavourite() {
        val db = SeededCatalogue.open(app)
        // The network is cellular here too, yet play still goes through: this test stores no
        // wifi-only choice, unlike the refusal test below.
        connectMobileNetwork()

        val activity = Robolectric.buildActivity(RadioPlayerActivity::class.java, IntentFactory.createRadioIntent(app, cityRock)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("City Rock", activity.findViewById<TextView>(R.id.playerHeaderTitle)!!.text)
        // the header leaves the controls on the screen
        val play = activity.findViewById<View>(R.id.playerControlsPlay)!!
        // The y coordinate of the play button in the window. For example, a top of 1700 and a
        // height of 150 pass on a 1920-high decor view, since 1850 <= 1920.
        val top = IntArray(2).also { play.getLocationInWindow(it) }[1]
        assertTrue(play.height > 0 && top + play.height <= activity.window.decorView.height)

        // play goes through the session once the connection to the service is made
        waitUntil { activity.mediaSessionConnection.transportControls != null }
        activity.findViewById<View>(R.id.playerControlsPlay)!!.performClick()
        waitUntil { RecordingTransportControls.sent.isNotEmpty() }
        // `single()` fails unless the click sent exactly one action.
        val (action, extras) = RecordingTransportControls.sent.single()
        assertEquals("PREPARE_ACTION", action)
        // handed on to the service's session, it makes the radio the current item
        val callback = MediaService::class.java.getDeclaredField("sessionCallback").apply { isAccessible = true }.get(service)
        (callback as MediaSessionCompat.Callback).onCustomAction(action, extras)
        waitUntil { CurrentRadioStore.getCurrentRadio(app).id == 2L }
        // Kotlin applies elvis before `>`, so a missing status row counts as 0 and keeps the wait
        // going.
        waitUntil { runBlocking(Dispatchers.IO) { db.actionDao().getActionStatus(2) }?.lastPlayed ?: 0 > 0 }

        val favourite = activity.findViewById<ImageView>(R.id.playerControlsFavorite)!!
        // the button acts once the screen has read the stored favourite state
        waitUntil { favourite.hasOnClickListeners() }
        favourite.performClick()
        waitUntil { runBlocking(Dispatchers.IO) { db.actionDao().getActionStatus(2) }?.isFavorite == true }
        // The icon is checked through the drawable's resource id. The second click below flips
        // both the stored flag and the icon back.
        waitUntil { shadowOf(favourite.drawable).createdFromResId == DrawableIds.icFavorite }
        favourite.performClick()
        waitUntil { runBlocking(Dispatchers.IO) { db.actionDao().getActionStatus(2) }?.isFavorite == false }
        waitUntil { shadowOf(favourite.drawable).createdFromResId == DrawableIds.icFavoriteBorder }
    }

    /** Serves podcast 1001's feed, whose episodes are listed oldest first, and opens the podcast's details. */
    private fun withPodcastDetails(block: (PodcastDetailsActivity) -> Unit) {
        // `withPodcastDetails` needs the seeded row for podcast 1001, whose feed URL it rewrites
        // below.
        val db = SeededCatalogue.open(app)
        val folder = Files.createTempDirectory("served")
        // Port 0 lets the server pick a free port, which `server.port()` then reports for the feed
        // and enclosure URLs.
        val server = ReplacementServer.start(0, folder)
        try {
            folder.resolve("feeds").toFile().mkdirs()
            // the ids made from these guids do not follow the feed's order
            val items = listOf("e1" to "Pilot Episode", "e2" to "Second Take", "e3" to "Third Time").mapIndexed { i, (guid, title) ->
                """<item><title>$title</title><pubDate>0${i + 1} Dec 2026</pubDate><guid>$guid</guid>
                  <enclosure url="http://localhost:${server.port()}/audio/$guid.mp3"/><itunes:duration>600</itunes:duration></item>"""
            }
            // The feed lists the three items in the order of `items`, each with an enclosure
            // served from the same local server.
            folder.resolve("feeds/1001.xml").toFile().writeText(
                """<rss xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel><lastBuildDate>Mon, 01 Jan 2024</lastBuildDate>
                  ${items.joinToString("")}</channel></rss>"""
            )
            // Points podcast 1001's stored feed at the local server. The updated copy is kept so
            // the details intent carries the new URL.
            val row = runBlocking(Dispatchers.IO) {
                db.podcastDao().getPodcastById(1001)!!.copy(feedUrl = "http://localhost:${server.port()}/feeds/1001.xml")
                    .also { db.podcastDao().update(it) }
            }
            // `block` runs inside `try`, so the server stays up while the screen fetches the feed,
            // and is stopped whether the block returns or throws.
            block(Robolectric.buildActivity(PodcastDetailsActivity::class.java,
                IntentFactory.createPodcastIntent(app, PodcastMapper.toPodcast(row))).setup().get())
        } finally {
            server.stop()
        }
    }

    /** The episode list of the details screen's tab fragment, once it holds the feed's three episodes. */
    private inline fun <reified T : Fragment> episodeList(activity: PodcastDetailsActivity): RecyclerView {
        // Captured by `also` inside the condition, so it is only returned after the adapter holds
        // exactly 3 items.
        lateinit var list: RecyclerView
        waitUntil {
            activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.recyclerViewEpisodes)?.also { list = it }?.adapter?.itemCount == 3
        }
        return list
    }

    /** A tap on the list's first row opens the player on the feed's first episode. */
    private fun firstRowOpensThePilot(activity: PodcastDetailsActivity, list: RecyclerView) {
        // The view holder exists only once the list has laid out its first row.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PodcastPlayerActivity::class.java.name, next.component?.className)
        // Position 0 must hold the feed's first item. Because the ids do not follow feed order,
        // this checks that the list keeps feed order.
        assertEquals("Pilot Episode", next.getParcelableExtra("INTENT_DOMAIN_EPISODE", Episode::class.java)?.title)
    }

    @Test
    fun podcastDetailsListsTheFeedsEpisodesInFeedOrderAndATapOpensThePlayer() = withPodcastDetails { activity ->
        shadowOf(Looper.getMainLooper()).idle()
        // The header texts come from the seeded podcast row, not from the served feed.
        assertEquals("Morning Talk", activity.findViewById<TextView>(R.id.collectionNameText)!!.text)
        assertEquals("Morning Team", activity.findViewById<TextView>(R.id.artistNameText)!!.text)

        val list = episodeList<EpisodeListFragment>(activity)
        // Compares the adapter's current list with the feed's order of titles, all three entries.
        assertEquals(listOf("Pilot Episode", "Second Take", "Third Time"),
            (list.adapter as ListAdapter<*, *>).currentList.map { (it as Episode).title })
        firstRowOpensThePilot(activity, list)
    }

    @Test
    fun aTapInTheEpisodesTabOpensThePlayer() = withPodcastDetails { activity ->
        activity.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        firstRowOpensThePilot(activity, episodeList<EpisodesFragment>(activity))
    }

    @Test
    fun withWifiOnlySetInTheSettingsPlayIsRefusedOnAMobileNetwork() {
        SeededCatalogue.open(app)
        connectMobileNetwork()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, IntentFactory.createSettingsIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat)
            .findPreference<SwitchPreferenceCompat>("preference_wifi_only")!!.performClick()

        val activity = Robolectric.buildActivity(RadioPlayerActivity::class.java, IntentFactory.createRadioIntent(app, cityRock)).setup().get()
        waitUntil { activity.mediaSessionConnection.transportControls != null }
        activity.findViewById<View>(R.id.playerControlsPlay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On a cellular network, play shows the restriction toast, and the assertion below
        // confirms that no action reached the session.
        assertEquals(app.getString(R.string.wifiOnlyRestricted), ShadowToast.getTextOfLatestToast())
        assertTrue(RecordingTransportControls.sent.isEmpty())
    }

    @Test
    fun podcastPlayerShowsTheEpisode() {
        SeededCatalogue.open(app)
        val podcast = com.calteto.core.domain.Podcast(1002, "Tech Weekly", "Tech Desk", "")
        // The episode embeds the podcast, and the player's podcast name is read from that podcast,
        // "Tech Weekly".
        val episode = Episode(5, "Chips", "About chips", "00:10:00", "Mon, 01 Jan 2024", "", "http://localhost:1/5.mp3", 1002, podcast)

        val activity = Robolectric.buildActivity(PodcastPlayerActivity::class.java,
            IntentFactory.createEpisodeDetailsIntent(app, episode)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Chips", activity.findViewById<TextView>(R.id.titleText)!!.text)
        assertEquals("Tech Weekly", activity.findViewById<TextView>(R.id.podcastNameText)!!.text)
    }

    @Test
    fun filterResultForACityListsItsRadios() {
        SeededCatalogue.open(app)
        val activity = Robolectric.buildActivity(FilterResultActivity::class.java, IntentFactory.cityIntent(app, 101)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits for both rows before comparing, because paging loads asynchronously.
        waitUntil { rows(list).size == 2 }
        assertEquals(listOf("Radio One", "City Rock"), rows(list))
        assertEquals("Tel Aviv", activity.title)
    }

    @Test
    fun recentRadiosListsPlayedRadiosLastFirstTheRowActionRemovesOneAndATapOpensIt() {
        val db = SeededCatalogue.open(app)
        runBlocking(Dispatchers.IO) {
            // Two action rows whose third values are 1_000 and 2_000. The expected order below
            // depends on these rows.
            db.actionDao().insert(ActionStatusEntity(false, 1, 1_000, 1))
            db.actionDao().insert(ActionStatusEntity(false, 1, 2_000, 3))
        }
        val activity = Robolectric.buildActivity(RecentRadiosActivity::class.java, IntentFactory.createRecentRadiosIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { rows(list).size == 2 }
        assertEquals(listOf("News Now", "Radio One"), rows(list))

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecentRadiosFragment>().single()
        val first = (list.adapter as PagingDataAdapter<*, *>).snapshot().items.first() as ListItem
        // Calls the fragment's removal handler directly with the first row mapped to a `Radio`, as
        // the row action would.
        fragment.onRadioRemove(RadioMapper.toRadio(first))
        waitUntil { rows(list) == listOf("Radio One") }
        // a tap on the row opens the radio
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The remaining row, "Radio One", opens the radio player.
        assertEquals(RadioPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
