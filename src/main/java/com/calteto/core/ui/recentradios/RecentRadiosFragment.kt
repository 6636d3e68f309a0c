/*
 * Shows a paged list of recently played radios and handles the actions on its items. onViewCreated
 * builds a RadioAdapter with this fragment as its listener. It ties the adapter's load states to a
 * progress bar and an empty message, and collects paging data from the activity-scoped view model
 * only while the view is at least STARTED. A click logs an analytics event, opens the radio screen
 * and finishes the host activity. A removal logs an event and asks the view model to delete the
 * radio by id.
 */
package com.calteto.core.ui.recentradios

import app.ui.adapter.RadioAdapter

import app.listener.RadioActionListener

import analytics.AnalyticsTracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.OptIn
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager

import com.calteto.core.domain.Radio

import viewmodel.RecentRadiosViewModel

import utils.AdEligibility
import util.IntentFactory

import kotlinx.coroutines.launch

import app.databinding.FragmentRecentRadiosBinding

@OptIn(UnstableApi::class)
@AndroidEntryPoint(Fragment::class)
class RecentRadiosFragment : Hilt_RecentRadiosFragment(), RadioActionListener {

    companion object {

        fun newInstance(): RecentRadiosFragment {
            return RecentRadiosFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so each !! below relies on the view
     * existing.
     */
    private var binding: FragmentRecentRadiosBinding? = null

    /**
     * Scoped to the host activity, so the data survives the fragment being replaced on recreation.
     */
    private val viewModel: RecentRadiosViewModel by activityViewModels()

    override fun onRadioRemove(radio: Radio) {
        AnalyticsTracker.trackRadioRemoved(
            title = radio.title,
            source = "remove_recent_list"
        )
        // The coroutine is tied to the view lifecycle and is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.removeRecentRadio(radio.id)
        }
    }

    override fun onRadioClick(radio: Radio) {
        AnalyticsTracker.trackRadioClick(
            source = "recently_played_list",
            title = radio.title
        )
        // Inside apply, this is the Context, so the outer label is needed to call the fragment's
        // startActivity.
        requireContext().apply {
            this@RecentRadiosFragment.startActivity(IntentFactory.createRadioIntent(context = this, radio = radio))
        }
        // If the fragment is detached, activity is null and only the new screen is started.
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRecentRadiosBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val radioAdapter = RadioAdapter(
            2,
            this
        )

        radioAdapter.addLoadStateListener {
            binding!!.progressBar.isVisible = it.refresh is LoadState.Loading
            // The message shows only when the refresh has finished, the end of data is reached and
            // the list is empty. During any load it stays hidden.
            binding!!.emptyMessageText.isVisible = (it.source.refresh is LoadState.NotLoading
                    && it.append.endOfPaginationReached && radioAdapter.itemCount < 1)
        }

        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(AdEligibility.createItemDecoration(requireContext()))
            adapter = radioAdapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start.
            viewModel.getRecentRadios().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .collect {
                    // This suspends while the given PagingData is consumed, and each new emission
                    // replaces the previous one.
                    radioAdapter.submitData(it)
                }
        }
    }
}
