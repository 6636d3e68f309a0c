/*
 * Shows two horizontal paged lists for car mode, favorite radios on top and favorite podcasts
 * below, each filled from a view model flow while the activity is at least started. Tapping a
 * podcast logs the open, launches the podcast screen and closes this one. Tapping a radio checks
 * connectivity and the Wi-Fi-only setting, then hands the station to the media session and closes.
 * Each adapter's load-state listener shows or hides its list's empty message. The binding must be
 * set in onCreate before any listener or collector touches a view.
 */
package com.calteto.core.ui.carmode.favorites

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import app.ui.adapter.PodcastAdapter
import app.ui.adapter.RadioAdapter
import analytics.AnalyticsTracker
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import app.databinding.ActivityCarModeFavoritesBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.listener.PodcastActionListener
import app.listener.RadioActionListener
import media.MediaItemFactory
import media.MediaSessionConnection
import res.StringResources
import utils.AdEligibility
import utils.UserSettings
import util.IntentFactory
import app.podcast.detail.PodcastDetailViewModel

@AndroidEntryPoint(AppCompatActivity::class)
class CarModeFavoritesActivity : Hilt_CarModeFavoritesActivity(), RadioActionListener, PodcastActionListener {
    /**
     * Assigned in onCreate; every view access, including load-state callbacks and flow collectors,
     * happens after that.
     */
    private lateinit var binding: ActivityCarModeFavoritesBinding
    private val viewModel: PodcastDetailViewModel by viewModels()

    /**
     * Filled in by Hilt and used only when a radio is tapped.
     */
    @Inject
    lateinit var mediaSessionConnection: MediaSessionConnection

    override fun onPodcastClick(podcast: Podcast) {
        AnalyticsTracker.trackPodcastOpen(podcast.collectionName, podcast.artistName, "car_mode_favorite_list")
        startActivity(IntentFactory.createPodcastIntent(this, podcast))

        // Removes this list from the back stack, so leaving the podcast screen does not return
        // here.
        finish()
    }

    /**
     * Intentionally empty, so nothing can be deleted from this screen.
     */
    override fun onPodcastDelete(podcast: Podcast) {}

    override fun onRadioClick(radio: Radio) {
        AnalyticsTracker.trackRadioRemoved(radio.title, "car_mode_favorite_list")
        // The checks run in order: with no network the first toast shows and nothing plays. With a
        // network, a Wi-Fi-only user on mobile data gets the second toast. Only otherwise is the
        // radio sent; in both toast cases the screen stays open.
        if (!AdEligibility.isNetworkConnected(this)) {
            Toast.makeText(this, getString(StringResources.ad_free_toast_message), Toast.LENGTH_SHORT).show()
        } else if (
            UserSettings.isWifiOnly(this) &&
            !AdEligibility.isWifiConnected(this)
        ) {
            Toast.makeText(this, getString(StringResources.ad_free_radio_message), Toast.LENGTH_SHORT).show()
        } else {
            val mediaItem = MediaItemFactory.createRadioItem(this, radio = radio)
            // The bundle key and action name are plain strings, so the receiving side has to use
            // the same spellings.
            val bundle = Bundle().apply {
                putParcelable("INTENT_MEDIA_ITEM", mediaItem)
            }
            // Hands the radio to the playback service, which prepares it for playing
            mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", bundle)
            // Runs even when transportControls is null and nothing was sent.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCarModeFavoritesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.BLACK
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.title.text = getString(StringResources.your_favorite_radios)

        // Passing this as the listener routes item taps back to onRadioClick and onPodcastClick.
        val radioListAdapter = RadioAdapter(4, this)
        // Fires on every load-state change, so the empty message tracks each refresh and append.
        radioListAdapter.addLoadStateListener { loadStates ->
            updateRadioEmptyState(radioListAdapter, loadStates)
        }
        with(binding.radioRecyclerView) {
            layoutManager = LinearLayoutManager(this@CarModeFavoritesActivity, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            adapter = radioListAdapter
        }

        val podcastListAdapter = PodcastAdapter(4, this)
        podcastListAdapter.addLoadStateListener { loadStates ->
            updatePodcastEmptyState(podcastListAdapter, loadStates)
        }

        binding.podcastRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.podcastRecyclerView.isNestedScrollingEnabled = false
        binding.podcastRecyclerView.adapter = podcastListAdapter


        // repeatOnLifecycle cancels both collectors when the activity stops and restarts them on
        // start, calling getAllRadios() and getFavoritePodcasts() again. Each list gets its own
        // child launch because collect suspends; collecting in sequence would never reach the
        // second flow.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // getAllRadios() feeds the radio list; the progress bar is hidden on the
                    // first emission, before any data is submitted.
                    viewModel.getAllRadios().collect {
                        binding.radioProgressBar.visibility = View.GONE
                        radioListAdapter.submitData(it)
                    }
                }

                launch {
                    // getFavoritePodcasts() feeds the podcast list, hiding its own progress bar on each
                    // emission.
                    viewModel.getFavoritePodcasts().collect {
                        binding.podcastProgressBar.visibility = View.GONE
                        podcastListAdapter.submitData(it)
                    }
                }
            }
        }

    }

    private fun updateRadioEmptyState(radioListAdapter: RadioAdapter, combinedLoadStates: CombinedLoadStates) {
        // All three must hold. During the first load, refresh is Loading, so the message stays
        // hidden even though itemCount is 0. Once loading finishes with no pages and no items, it
        // shows.
        val isEmpty = combinedLoadStates.source.refresh is LoadState.NotLoading &&
                combinedLoadStates.append.endOfPaginationReached &&
                radioListAdapter.itemCount < 1

        binding.radioEmptyMessage.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun updatePodcastEmptyState(podcastListAdapter: PodcastAdapter, combinedLoadStates: CombinedLoadStates) {
        // Same rule as the radio list, applied to the podcast adapter and its own message.
        val isEmpty = combinedLoadStates.source.refresh is LoadState.NotLoading &&
                combinedLoadStates.append.endOfPaginationReached &&
                podcastListAdapter.itemCount < 1

        binding.podcastEmptyMessage.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /** The up arrow returns to the screen below. */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        // Returning true reports the up navigation as handled.
        return true
    }
}
