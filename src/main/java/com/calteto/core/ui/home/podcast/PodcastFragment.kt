/*
 * Shows the podcast catalogue as a paged list: the view model's paging flow is fed to a
 * PodcastAdapter whose refresh state drives the progress bar, and taps are handed to the hosting
 * HomeActivity.
 */
package com.calteto.core.ui.home.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentFilterResultBinding
import app.listener.PodcastActionListener
import app.podcast.list.PodcastListViewModel
import app.ui.adapter.PodcastAdapter
import com.calteto.core.domain.Podcast
import com.calteto.core.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** Podcasts tab: the podcasts in catalogue order; a tap goes to HomeActivity.onPodcastClicked. */
@AndroidEntryPoint(Fragment::class)
class PodcastFragment : Hilt_PodcastFragment(), PodcastActionListener {

    /**
     * Holds the binding only between onCreateView and onDestroyView; binding throws outside that
     * window.
     */
    private var _binding: FragmentFilterResultBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModels<PodcastListViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFilterResultBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = PodcastAdapter(0, this)
        // The bar shows only while the first load or a full reload runs, not while later pages
        // append.
        adapter.addLoadStateListener { binding.progressBarFilterResult.isVisible = it.refresh is LoadState.Loading }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Launched on the view's lifecycle, so collection ends with the view; flowWithLifecycle
        // also pauses it below STARTED and resumes it when started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPodcasts()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { adapter.submitData(it) }
        }
    }

    /**
     * A host other than HomeActivity makes the tap do nothing.
     */
    override fun onPodcastClick(podcast: Podcast) {
        (activity as? HomeActivity)?.onPodcastClicked(podcast)
    }

    // The summary rows have no menu, so nothing deletes from this list.
    override fun onPodcastDelete(podcast: Podcast) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // tree.
        _binding = null
    }

    companion object {
        fun newInstance() = PodcastFragment()
    }
}
