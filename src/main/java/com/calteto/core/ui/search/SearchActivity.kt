/*
 * Search screen that feeds the text typed in the SearchView into two paged result rows, one for
 * radios and one for podcasts. Each text change or submit goes through updateResultVisibility,
 * which switches between the explanation and result groups and restarts the collectors that push
 * paging data into both adapters. onCreate builds the binding, creates each adapter with a watcher
 * for its no-result message, and attaches it to its horizontal recycler view. Item clicks log an
 * analytics event and then open a detail screen through IntentFactory.
 */
package com.calteto.core.ui.search

import app.ui.adapter.PodcastAdapter
import app.ui.adapter.RadioAdapter
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import app.databinding.ActivitySearchBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.listener.PodcastActionListener
import app.listener.RadioActionListener
import util.IntentFactory
import viewmodel.SearchViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SearchActivity : Hilt_SearchActivity(), SearchView.OnQueryTextListener, RadioActionListener,
    PodcastActionListener {
  private lateinit var binding: ActivitySearchBinding
  private var radioAdapter: RadioAdapter? = null
  private var podcastAdapter: PodcastAdapter? = null
  private val viewModel: SearchViewModel by viewModels()
  /**
   * Parent job of the current query's two collectors; it stays null until the first query arrives.
   */
  private var searchJob: Job? = null

  private fun updateResultVisibility(query: String) {
    // Exactly one group is visible: an empty query shows the explanation, and any other text shows
    // the results.
    binding.explanationGroup.visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
    binding.resultGroup.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE

    // The previous query's collectors are cancelled, so only this query's results reach the adapters.
    searchJob?.cancel()
    // The two child launches collect radios and podcasts at the same time, and cancelling this
    // parent stops both. flowWithLifecycle pauses collection below STARTED and resumes it
    // afterwards. An empty query still starts both searches, even though the results group is
    // hidden.
    searchJob = lifecycleScope.launch {
      launch {
        viewModel.searchRadios(query).flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
          radioAdapter?.submitData(it)
        }
      }
      launch {
        viewModel.searchPodcasts(query).flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
          podcastAdapter?.submitData(it)
        }
      }
    }
  }

  override fun onPodcastClick(podcast: Podcast) {
    AnalyticsTracker.trackPodcastClick(podcast.collectionName, podcast.artistName, "search_results_list")
    startActivity(IntentFactory.createPodcastIntent(applicationContext, podcast))
  }

  /**
   * Deleting does nothing on this screen.
   */
  override fun onPodcastDelete(podcast: Podcast) {}

  override fun onRadioClick(radio: Radio) {
    AnalyticsTracker.trackRadioClick(radio.title, "search_results_list")
    startActivity(IntentFactory.createRadioIntent(applicationContext, radio))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySearchBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    binding.searchView.apply {
      setOnQueryTextListener(this@SearchActivity)
      requestFocus()
    }

    // The adapter starts with a page size argument of 3 and uses this activity for its click
    // callbacks.
    radioAdapter = RadioAdapter(3, this).also { adapter ->
      lifecycleScope.launch {
        // Show the empty message once loading has finished without any items
        adapter.loadStateFlow.collectLatest {
          // The message shows only when the refresh has finished, appending has reached its end
          // and no items arrived. For example, a query with zero matches shows it, while a refresh
          // that is still Loading keeps it hidden.
          binding.radioNoResultMessage.visibility =
              if (it.source.refresh is LoadState.NotLoading && it.append.endOfPaginationReached &&
                  adapter.itemCount < 1)
                  View.VISIBLE else View.GONE
        }
      }
    }

    binding.radioRecyclerView.apply {
      layoutManager = LinearLayoutManager(this@SearchActivity, LinearLayoutManager.HORIZONTAL, false)
      isNestedScrollingEnabled = false
      adapter = radioAdapter
    }

    // Same setup and no-result rule as the radio adapter, applied to the podcast row.
    podcastAdapter = PodcastAdapter(3, this).also { adapter ->
      lifecycleScope.launch {
        adapter.loadStateFlow.collectLatest {
          binding.podcastNoResultMessage.visibility =
              if (it.source.refresh is LoadState.NotLoading && it.append.endOfPaginationReached &&
                  adapter.itemCount < 1)
                  View.VISIBLE else View.GONE
        }
      }
    }

    binding.podcastRecyclerView.apply {
      layoutManager = LinearLayoutManager(this@SearchActivity, LinearLayoutManager.HORIZONTAL, false)
      isNestedScrollingEnabled = false
      adapter = podcastAdapter
    }
  }

  override fun onQueryTextChange(query: String?): Boolean {
    // A null query is ignored, so the previous results stay on screen; returning true marks the
    // change as handled.
    query?.let { updateResultVisibility(it) }
    return true
  }

  override fun onQueryTextSubmit(query: String?): Boolean {
    query?.let { updateResultVisibility(it) }
    // Removing focus from the field after a submit leaves the results in view.
    binding.searchView.clearFocus()
    return true
  }

  /** The up arrow returns to the screen below. */
  override fun onSupportNavigateUp(): Boolean {
    // Closes this activity, so the previous activity in the back stack comes into view.
    finish()
    return true
  }
}
