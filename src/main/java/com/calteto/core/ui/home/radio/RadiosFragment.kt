package com.calteto.core.ui.home.radio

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
import app.listener.RadioActionListener
import app.podcast.list.PodcastListViewModel
import app.ui.adapter.RadioAdapter
import com.calteto.core.domain.Radio
import com.calteto.core.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** Radios tab: the radios, most played first; a tap goes to HomeActivity.onRadioClicked. */
@AndroidEntryPoint(Fragment::class)
class RadiosFragment : Hilt_RadiosFragment(), RadioActionListener {

    private var _binding: FragmentFilterResultBinding? = null
    private val binding get() = _binding!!

    // getFeaturedPodcasts pages the radios by popularity.
    private val viewModel by viewModels<PodcastListViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFilterResultBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RadioAdapter(0, this)
        adapter.addLoadStateListener { binding.progressBarFilterResult.isVisible = it.refresh is LoadState.Loading }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getFeaturedPodcasts()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { adapter.submitData(it) }
        }
    }

    // RadioAdapter reports every row tap as onRadioRemove.
    override fun onRadioRemove(radio: Radio) {
        (activity as? HomeActivity)?.onRadioClicked(radio)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance() = RadiosFragment()
    }
}
