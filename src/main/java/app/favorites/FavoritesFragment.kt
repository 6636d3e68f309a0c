/*
 * Shows the user's favorite podcasts as a paged list, and handles row taps and deletions as the
 * adapter's listener. onCreateView inflates the binding. onViewCreated builds the adapter, hooks
 * its load states to the progress bar and the empty message, and collects paging data from the
 * activity-scoped view model. Row taps are passed on to a HomeActivity host, and deletions go to
 * the view model. The binding exists only between onCreateView and onDestroyView.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import app.databinding.FavoritesBinding
import app.listener.PodcastActionListener
import app.ui.adapter.PodcastAdapter
import utils.AdEligibility
import com.calteto.core.domain.Podcast
import com.calteto.core.ui.home.HomeActivity
import kotlinx.coroutines.launch
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FavoritesFragment : Hilt_FavoritesFragment(), PodcastActionListener {

    private var _binding: FavoritesBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): FavoritesFragment {
            return FavoritesFragment()
        }
    }

    /**
     * The progress bar follows any refresh. The empty message needs three things: the source
     * refresh has finished, appending has reached the end, and the adapter has no rows. For
     * example, a first load with zero rows and no further pages shows the message, but zero rows
     * with more pages pending does not.
     */
    private fun updateLoadStates(adapter: PodcastAdapter, loadStates: CombinedLoadStates) {
        binding.progressBar.isVisible = loadStates.refresh is LoadState.Loading
        binding.emptyMessageGroup.isVisible =
            loadStates.source.refresh is LoadState.NotLoading &&
                    loadStates.append.endOfPaginationReached &&
                    adapter.itemCount < 1
    }

    override fun onPodcastClick(podcast: Podcast) {
        // Analytics: Track podcast click from favorites list
        AnalyticsTracker.trackPodcastClick(
            podcast.collectionName,
            podcast.artistName,
            "favorite_list"
        )

        // Copying to a local lets the type check smart-cast. Taps are ignored when the fragment is
        // detached or the host is not a HomeActivity.
        val activity = activity
        if (activity is HomeActivity) {
            activity.onPodcastFavoriteClicked(podcast)
        }
    }

    override fun onPodcastDelete(podcast: Podcast) {
        // Analytics: Track favorite removal from list
        AnalyticsTracker.trackFavorite(
            podcast.collectionName,
            podcast.artistName,
            "remove_favorite_list"
        )

        // The call is tied to the view's lifecycle, so it is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.removeFavorite(podcast.id) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }

    /**
     * Scoped to the host activity, so other fragments share the same instance and it survives this
     * fragment's view being recreated.
     */
    private val viewModel by activityViewModels<PodcastViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays hidden until updateLoadStates reports an empty, fully loaded list.
        binding.emptyMessageGroup.isVisible = false

        val adapter = PodcastAdapter(
            1,
            this
        )
        adapter.addLoadStateListener { loadStates -> updateLoadStates(adapter, loadStates) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(AdEligibility.createItemDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
        // Collection pauses when the view drops below STARTED and restarts from a fresh
        // getFavoritePodcastsFlow call when it is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getFavoritePodcastsFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { pagingData -> adapter.submitData(pagingData) }
        }
    }


}
