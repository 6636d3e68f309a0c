/*
 * Builds and runs a podcast's episode list tab. create stores the optional podcast id in the
 * fragment's arguments. The fragment inflates its binding in onCreateView, wires the adapter in
 * onViewCreated and then collects the view model's episode resource only while the view is
 * started, pushing the episodes to the adapter and toggling the spinner and error views. Tapping
 * an episode starts the episode details intent.
 */
package episodes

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
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentEpisodesBinding
import app.episode.ui.EpisodeAdapter
import app.episode.ui.EpisodeViewModel
import app.listener.EpisodeActionListener
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Status
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import util.IntentFactory

/** The episodes tab of a podcast, made from the podcast's id. */
object EpisodesFragmentFactory {
    fun create(podcastId: Long?): Fragment = EpisodesFragment().apply {
        // A null id stores no key, and the fragment then shows an empty list without loading
        // anything.
        arguments = Bundle().apply { podcastId?.let { putLong(PODCAST_ID, it) } }
    }

    internal const val PODCAST_ID = "INTENT_DOMAIN_PODCAST_ID"
}

/** The podcast's stored episodes, refreshed from its feed; a tap opens the episode in the podcast player. */
@AndroidEntryPoint(Fragment::class)
class EpisodesFragment : Hilt_EpisodesFragment(), EpisodeActionListener {
    private var binding: FragmentEpisodesBinding? = null
    private val viewModel: EpisodeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEpisodesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped here and rebuilt in
        // onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = EpisodeAdapter(this)
        binding!!.recyclerViewEpisodes.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerViewEpisodes.adapter = adapter
        // getLong yields 0 for a missing key, hence the containsKey check before reading the id.
        val podcastId = arguments?.takeIf { it.containsKey(EpisodesFragmentFactory.PODCAST_ID) }
            ?.getLong(EpisodesFragmentFactory.PODCAST_ID) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle cancels collection when the view drops below STARTED and collects
            // again when it returns.
            viewModel.getEpisodes(podcastId)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { resource ->
                    val episodes = resource.data.orEmpty()
                    adapter.setEpisodes(episodes)
                    binding?.apply {
                        // The spinner and error group show only when no episodes are stored; for
                        // example, LOADING with 12 stored episodes shows the list and no spinner.
                        progressBarEpisodes.isVisible = resource.status == Status.LOADING && episodes.isEmpty()
                        errorGroup.isVisible = resource.status == Status.ERROR && episodes.isEmpty()
                    }
                }
        }
    }

    override fun onEpisodeClicked(episode: Episode) {
        startActivity(IntentFactory.createEpisodeDetailsIntent(requireContext(), episode))
    }
}
