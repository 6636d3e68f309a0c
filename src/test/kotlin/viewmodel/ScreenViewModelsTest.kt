/*
 * Robolectric tests that drive list adapters, view holders, view models and a favourites
 * repository against an in-memory Room database and the billing stub. Rows are checked through
 * real inflated bindings, paged results by feeding PagingData into adapters under a lifecycle that
 * starts RESUMED, and flows by reading them as channels with timeouts. Results arrive through
 * posted main-looper work or IO threads, so each test waits with waitUntil or a timed receive
 * before it asserts.
 */
package viewmodel

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.cache.RadioRepository
import app.databinding.DetailItemBinding
import app.databinding.EpisodeItemBinding
import app.databinding.ItemEpisodeBinding
import app.listener.PodcastActionListener
import app.listener.RadioActionListener
import app.mapper.RadioMapper
import app.podcast.repository.FavoriteRepository
import app.podcast.repository.PodcastRepository
import app.ui.adapter.PodcastAdapter
import app.ui.adapter.RadioAdapter
import app.ui.episode.CompactEpisodeViewHolder
import app.ui.episode.EpisodeViewHolder
import app.ui.list.RadioDetailViewHolder
import com.android.billingclient.api.BillingClient
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import entity.RadioEntity
import entity.StreamEntity
import favorites.PodcastFavoritesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import model.ListItem
import model.PodcastEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.AdConsentUtils
import paywallviewmodel.PaywallViewModel

@RunWith(RobolectricTestRunner::class)
class ScreenViewModelsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each method, so each test gets its own empty in-memory
     * database. Main-thread queries are allowed because the search test upserts directly on the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Alternates running everything queued on the paused main looper with a 10 ms sleep that lets
     * IO threads progress, and gives up after 5000 ms so the final check fails the test. The
     * condition runs once more for that check, so a condition with side effects, such as a layout
     * pass, runs again.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * The id also fills the Int field, and the last field joins name and index: radio(1, "Jazz
     * FM", "101.5 Haifa") gives 1, "Jazz FM", "", 1, "Jazz FM 101.5 Haifa".
     */
    private fun radio(id: Long, name: String, index: String) = RadioEntity(id, name, "", id.toInt(), "$name $index")

    private fun podcast(id: Long, name: String) =
        PodcastEntity(id, "Artist", name, "http://localhost/feed.xml", "", "", name, id.toInt(), "audio", false)

    @Test
    fun radioRowTapReachesOnRadioClickWithTheMappedRadio() {
        val item = ListItem(radio(7, "Jazz FM", "101.5"), listOf(StreamEntity(1, "http://localhost/jazz", "128k", 7)), null)
        val clicked = mutableListOf<Radio>()
        val adapter = RadioAdapter(4, object : RadioActionListener {
            // Throwing here fails the test if a row tap is routed to removal instead of
            // onRadioClick.
            override fun onRadioRemove(radio: Radio) = throw AssertionError("a row tap is no menu action")
            override fun onRadioClick(radio: Radio) { clicked += radio }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 600, 800) })
        adapter.submitData(TestOwner().lifecycle, PagingData.from(listOf(item)))
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Each pass measures and lays the list out at exactly 600 by 800 px, so the row is
        // attached once the adapter holds the item. One child means the single row is on screen
        // and can be clicked.
        waitUntil { list.measure(exactly(600), exactly(800)); list.layout(0, 0, 600, 800); list.childCount == 1 }

        list.getChildAt(0).performClick()

        // The expected value comes from the same mapper, so this holds only if the click passes
        // the mapped radio, compared by equality.
        assertEquals(listOf(RadioMapper.toRadio(item)), clicked)
    }

    @Test
    fun aDetailRowWithNoNameNoImageAndNoPlayStatusShowsNoLetterAndNoCount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The name is empty, the stream list is empty and the last field is null, and both the
        // letter text and the count text must end up empty.
        val binding = DetailItemBinding.inflate(LayoutInflater.from(activity))
        RadioDetailViewHolder(binding, object : RadioActionListener { override fun onRadioClick(radio: Radio) {} })
            .bind(ListItem(radio(7, "", "101.5"), emptyList(), null))
        assertEquals("", binding.imageText.text.toString())
        assertEquals("", binding.count.text.toString())
    }

    @Test
    fun episodeRowsReboundToAnEpisodeWithNoDurationShowNone() {
        val inflater = LayoutInflater.from(Robolectric.buildActivity(Activity::class.java).setup().get())
        val podcast = Podcast(1, "Show", "Host", "")
        val timed = Episode(1, "Pilot", "", "45:30", "Mon", "", "http://localhost:1/1.mp3", 1, podcast)
        val untimed = timed.copy(id = 2, duration = "")
        val row = EpisodeItemBinding.inflate(inflater)
        // Binding the timed episode first puts 45:30 in the row, so the empty result shows that
        // rebinding clears a stale duration. The compact row is checked the same way.
        EpisodeViewHolder(row).apply { bindEpisode(timed, -1); bindEpisode(untimed, -1) }
        assertEquals("", row.duration.text.toString())
        val compactRow = ItemEpisodeBinding.inflate(inflater)
        CompactEpisodeViewHolder(compactRow).apply { bindEpisode(timed, -1); bindEpisode(untimed, -1) }
        assertEquals("", compactRow.duration.text.toString())
    }

    @Test
    fun searchQueryPagesRadiosAndPodcasts() {
        db.radioDao().upsert(listOf(radio(1, "Jazz FM", "101.5 Haifa"), radio(2, "Rock One", "99.0 Eilat")))
        db.podcastDao().upsert(listOf(podcast(10, "Jazz Stories"), podcast(11, "Cooking")))
        // The radio query is lowercase while the name is "Jazz FM", so expecting exactly one hit
        // relies on case-insensitive matching, with "Rock One" and "Cooking" left out.
        val viewModel = SearchViewModel(
            RadioRepository(db.radioExtendedDao(), Dispatchers.IO),
            PodcastRepository(db.podcastDao(), Dispatchers.IO)
        )
        val owner = TestOwner()
        val radios = RadioAdapter(3, object : RadioActionListener { override fun onRadioClick(radio: Radio) {} })
        val podcasts = PodcastAdapter(3, object : PodcastActionListener { override fun onPodcastDelete(podcast: Podcast) {} })
        // Main runs on the Robolectric main looper, so both collectors only advance while
        // waitUntil idles it.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.searchRadios("jazz").collectLatest { radios.submitData(owner.lifecycle, it) } }
        scope.launch { viewModel.searchPodcasts("Jazz").collectLatest { podcasts.submitData(owner.lifecycle, it) } }

        waitUntil { radios.itemCount == 1 && podcasts.itemCount == 1 }
        assertEquals("Jazz FM", radios.snapshot().single()?.info?.name)
        assertEquals(10L, podcasts.snapshot().single()?.id)
        scope.cancel()
    }

    @Test
    fun favouriteToggleFlipsAndIsObserved() = runBlocking {
        val viewModel = PodcastFavoritesRepository(FavoriteRepository(db.favoriteDao(), Dispatchers.IO), db.favoriteDao())
        val scope = CoroutineScope(Dispatchers.IO)
        // distinctUntilChanged drops repeated values, so each receive waits for a real change:
        // null before any toggle, true after the first toggle and false after the second, each
        // wait bounded at 5 s.
        val observed = viewModel.observeIsFavorite(10).distinctUntilChanged().produceIn(scope)

        assertNull(withTimeout(5000) { observed.receive() })
        assertTrue(viewModel.toggleFavorite(10))
        assertEquals(true, withTimeout(5000) { observed.receive() })
        assertFalse(viewModel.toggleFavorite(10))
        assertEquals(false, withTimeout(5000) { observed.receive() })
        scope.cancel()
    }

    @Test
    fun paywallAnswersUnpaidAndOnlyACompletedPurchaseMakesTheAppAdFree() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = PaywallViewModel(context)
        // Adding an observer to an activity that is already set up brings it up to the current
        // lifecycle state at once.
        activity.lifecycle.addObserver(viewModel.lifecycleObserver())
        val results = mutableListOf<Boolean>()
        viewModel.purchaseResult().observeForever { results += it }
        // The stub lists every product at standInPrice, so seeing that price means the connection
        // and the product query have completed.
        waitUntil { viewModel.price().value == BillingClient.standInPrice }

        viewModel.purchase(activity)
        // The stub answers every billing flow USER_CANCELED, so exactly one false arrives and the
        // app does not become ad-free.
        waitUntil { results == listOf(false) }
        assertFalse(AdConsentUtils.isAdFree(context))

        BillingClient.completePurchaseForTest(context, PaywallViewModel.PRODUCT_ID)
        // completePurchaseForTest posts an OK purchase to the connected clients of this
        // application, which adds a true after the earlier false.
        waitUntil { results == listOf(false, true) }
        assertTrue(AdConsentUtils.isAdFree(context))
    }

    /**
     * createUnsafe skips the main-thread check, so the state can be set to RESUMED on whatever
     * thread builds the owner.
     */
    private class TestOwner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }
}
