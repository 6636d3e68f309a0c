/*
 * Runs two collections on the view's lifecycle: one rebuilds the genre buttons each time the
 * stored head genres change, the other feeds paged radios to a RadioAdapter while the view is
 * started, with the adapter's refresh state driving the progress bar; buttons open screens through
 * IntentFactory.
 */
package com.calteto.core.ui.home.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.HeadGenreRepository
import app.databinding.FragmentRadiosBinding
import app.listener.RadioActionListener
import app.podcast.list.PodcastListViewModel
import app.ui.adapter.RadioAdapter
import com.calteto.core.domain.Radio
import com.calteto.core.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import util.IntentFactory
import javax.inject.Inject

/**
 * Radios tab: the head genres and all cities, each opening its radios, above the radios, most played first; a
 * radio tap goes to HomeActivity.onRadioClicked.
 */
@AndroidEntryPoint(Fragment::class)
class RadiosFragment : Hilt_RadiosFragment(), RadioActionListener {

    private var _binding: FragmentRadiosBinding? = null
    private val binding get() = _binding!!

    // getPopularRadios pages the radios by popularity.
    private val viewModel by viewModels<PodcastListViewModel>()

    /**
     * Set by Hilt field injection when the fragment attaches, so it is ready by onViewCreated.
     */
    @Inject
    lateinit var headGenreRepository: HeadGenreRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRadiosBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RadioAdapter(0, this)
        // The bar shows only while a full refresh loads.
        adapter.addLoadStateListener { binding.progressBarFilterResult.isVisible = it.refresh is LoadState.Loading }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.allCities.setOnClickListener { startActivity(IntentFactory.allCitiesIntent(requireContext())) }
        // Made again whenever the head genres are stored, as when the first seed ends after the view is made.
        viewLifecycleOwner.lifecycleScope.launch {
            // This collection has no flowWithLifecycle, so it keeps running while the view exists,
            // even when stopped.
            headGenreRepository.observeSortedGenres().collect { headGenres ->
                binding.headGenres.removeViews(0, binding.headGenres.childCount - 1)
                // Adding each button at its own index keeps the genres in flow order, ahead of the
                // kept last child.
                headGenres.forEachIndexed { index, headGenre ->
                    binding.headGenres.addView(Button(requireContext()).apply {
                        text = headGenre.genre.name
                        // The genre id is captured per button, so each button opens its own head
                        // genre.
                        setOnClickListener { startActivity(IntentFactory.headGenreIntent(requireContext(), headGenre.genre.id)) }
                    }, index)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPopularRadios()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { adapter.submitData(it) }
        }
    }

    override fun onRadioClick(radio: Radio) {
        (activity as? HomeActivity)?.onRadioClicked(radio)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped because the fragment outlives its view.
        _binding = null
    }

    companion object {
        fun newInstance() = RadiosFragment()
    }
}
