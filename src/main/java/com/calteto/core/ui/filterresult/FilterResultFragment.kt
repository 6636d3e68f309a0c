/*
 * Shows a paged list of radios for one city or genre. The factory methods pack the filter type and
 * id into arguments, and onCreate reads the type back. onViewCreated builds a RadioAdapter, ties
 * its load state to the progress bar, and then runs a view-lifecycle coroutine that sets the
 * activity title from the city or genre lookup and collects paging data while the view is at least
 * STARTED. The ViewModel is shared with the host activity through activityViewModels. Clicks log
 * an analytics event tagged with the list source and open the radio screen. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.calteto.core.ui.filterresult

import app.ui.adapter.RadioAdapter
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.calteto.core.domain.Radio
import constants.keys.IntentKeys
import app.databinding.FragmentFilterResultBinding
import filtering.FilterResultViewModel
import kotlinx.coroutines.launch
import app.listener.RadioActionListener
import utils.AdEligibility
import util.IntentFactory

@AndroidEntryPoint(Fragment::class)
class FilterResultFragment : Hilt_FilterResultFragment(), RadioActionListener {
    private var filterType: String? = null
    private var binding: FragmentFilterResultBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!
    private val viewModel: FilterResultViewModel by activityViewModels()
    companion object {
        fun newCityInstance(cityId: Long): FilterResultFragment {
            val bundle = Bundle()
            bundle.putString("INTENT_DOMAIN_FILTER_TYPE", "INTENT_DOMAIN_FILTER_TYPE_CITY")
            // The id is stored under a key equal to the type value, matching what the host
            // activity reads from its intent.
            bundle.putLong("INTENT_DOMAIN_FILTER_TYPE_CITY", cityId)

            val fragment = FilterResultFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newGenreInstance(genreId: Long): FilterResultFragment {
            val bundle = Bundle()
            // The genre type is stored under IntentKeys.FILTER_TYPE, while onCreate reads the
            // literal "INTENT_DOMAIN_FILTER_TYPE", so filterType only matches when the two keys
            // are equal.
            bundle.putString(IntentKeys.FILTER_TYPE, "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE")
            bundle.putLong("INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE", genreId)

            val fragment = FilterResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onLoadStateChanged(loadStates: CombinedLoadStates) {
        // The bar shows only during a refresh load, not during append or prepend loads.
        requireBinding.progressBarFilterResult.isVisible = loadStates.refresh is LoadState.Loading
    }

    override fun onRadioClick(radio: Radio) {
        // A null or unknown type skips tracking but still opens the radio.
        if (filterType == "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE") {
            AnalyticsTracker.trackRadioClick(
                radio.title,
                "filter_genre_list"
            )
        } else if (filterType == "INTENT_DOMAIN_FILTER_TYPE_CITY") {
            AnalyticsTracker.trackRadioClick(
                radio.title,
                "filter_city_list"
            )
        }
        startActivity(
            IntentFactory.createRadioIntent(
                requireContext(),
                radio
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here so onRadioClick and onViewCreated both see the same type.
        filterType = arguments?.getString("INTENT_DOMAIN_FILTER_TYPE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilterResultBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing this as the listener routes item clicks to onRadioClick.
        val adapter = RadioAdapter(0, this)
        adapter.addLoadStateListener(::onLoadStateChanged)

        requireBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(AdEligibility.createItemDecoration(requireContext()))
            this.adapter = adapter
        }

        if (filterType == "INTENT_DOMAIN_FILTER_TYPE_CITY") {
            // Bundle.getLong without a default returns 0L for a missing key, so -1 applies only
            // when arguments itself is null.
            val cityId = arguments?.getLong("INTENT_DOMAIN_FILTER_TYPE_CITY") ?: -1
            viewLifecycleOwner.lifecycleScope.launch {
                // This suspends until the lookup finishes; a null result leaves the title blank,
                // as the activity set it.
                viewModel.getCity(cityId)?.let {
                    requireActivity().title = it.name
                }
                // The coroutine is cancelled with the view. flowWithLifecycle pauses collection
                // below STARTED and restarts it on return, and getCityRadios is called once per
                // view creation. submitData suspends inside collect, so each new paging emission
                // replaces the previous one.
                viewModel.getCityRadios(cityId).flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                    adapter.submitData(it)
                }
            }
        } else if (filterType == "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE") {
            val genreId = arguments?.getLong("INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE") ?: -1
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getGenre(genreId)?.let {
                    // A genre lookup exposes its name through a nested genre object, unlike the
                    // city, which has name directly.
                    requireActivity().title = it.genre.name
                }
                // Collected the same way as the city radios, so the load-state listener drives the
                // progress bar for either filter.
                viewModel.getGenreRadios(genreId).flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                    adapter.submitData(it)
                }
            }
        }
    }
}
