/*
 * Lists the episodes of the podcast passed in the arguments, collecting the view model's resource
 * stream while the view is started and switching among the progress, list and error views. While a
 * podcast is playing, its episode is highlighted from the player state. A click may first show an
 * interstitial, and the details activity opens when the ad is dismissed or fails to show. The
 * loaded ad and the in-flight flag live in the companion, so all instances share them. A pending
 * flag kept in AdPreferences makes the next onResume request an ad if consent allows ads.
 */
package episodes.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Resource
import com.calteto.core.domain.Status
import utils.AdEligibility
import util.IntentFactory
import kotlinx.coroutines.launch
import app.databinding.FragmentEpisodesBinding
import analytics.AnalyticsTracker
import ads.AdPreferences
import media.PlayerItemType
import app.listener.EpisodeActionListener

@AndroidEntryPoint(Fragment::class)
class EpisodeListFragment : Hilt_EpisodeListFragment(), EpisodeActionListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. The show* helpers use !!, so they may only
     * run while the view exists.
     */
    private var binding: FragmentEpisodesBinding? = null
    /**
     * Kept in a field because the episode opens later, from the ad callback, after the ad is
     * dismissed.
     */
    private var selectedEpisode: Episode? = null

    private val viewModel: EpisodeViewModel by activityViewModels()

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val consentInformation: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(requireContext())
    }

    /**
     * With an ad loaded, navigation waits for the ad callback. Without one, details open at once
     * and the pending flag is set so that a later resume loads an ad.
     */
    override fun onEpisodeClicked(episode: Episode) {
        selectedEpisode = episode
        val ad = interstitialAd
        if (ad != null) {
            AdPreferences.setInterstitialPending(requireContext(), "INTERSTITIAL_EPISODE_LIST")
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The shared ad is dropped after one showing, and the pending flag is cleared
                    // so onResume does not request another until the next ad-free click sets it
                    // again.
                    interstitialAd?.fullScreenContentCallback = null
                    interstitialAd = null
                    AdPreferences.clearInterstitialPending(requireContext())
                    openEpisodeDetails()
                }

                // When the ad cannot be shown, the ad is dropped and the details open at once.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd?.fullScreenContentCallback = null
                    interstitialAd = null
                    openEpisodeDetails()
                }
            }
            ad.show(requireActivity())
        } else {
            val context = requireContext()
            if (!AdPreferences.isInterstitialPending(context, "INTERSTITIAL_EPISODE_LIST")) {
                AdPreferences.setInterstitialPending(context, "INTERSTITIAL_EPISODE_LIST")
            }
            openEpisodeDetails()
        }
    }

    /**
     * Does nothing if no episode was selected.
     */
    private fun openEpisodeDetails() {
        selectedEpisode?.let { episode ->
            AnalyticsTracker.logSelection(
                title = episode.title,
                category = episode.podcast.collectionName,
                type = "podcast_details_list"
            )
            startActivity(
                IntentFactory.createEpisodeDetailsIntent(requireContext(), episode)
            )
        }
    }

    private fun onPlayerStateChanged(
        adapter: EpisodeAdapter,
        playerState: PlayerState
    ) {
        // valueOf throws IllegalArgumentException when the type string is not a PlayerItemType
        // name. Any type other than PODCAST leaves the current highlight as it is.
        when (PlayerItemType.valueOf(playerState.type)) {
            PlayerItemType.PODCAST -> {
                adapter.setHighlightedEpisodeId(playerState.id)
            }
            else -> Unit
        }
    }

    private suspend fun onEpisodesReceived(
        adapter: EpisodeAdapter,
        resource: Resource<List<Episode>>
    ) {
        when (resource.status) {
            // Data delivered while loading is shown too, so cached episodes appear before the
            // refresh finishes; an empty or null list keeps the loading state until success.
            Status.LOADING, Status.SUCCESS -> {
                val episodes = resource.data
                // LOADING with an empty or null list does nothing. SUCCESS with an empty list
                // still shows the list view, which is empty.
                if (!episodes.isNullOrEmpty() || resource.status == Status.SUCCESS) {
                    showEpisodes()
                    adapter.submitList(resource.data)
                }
            }
            Status.ERROR -> {
                // An error hides nothing already shown, so episodes from an earlier emission stay
                // on screen.
                if (adapter.itemCount == 0) {
                    showError()
                }
            }
        }
    }

    private fun showError() {
        with(binding!!) {
            progressBarEpisodes.isGone = true
            recyclerViewEpisodes.isGone = true
            errorGroup.isVisible = true
        }
    }

    private fun showLoading() {
        with(binding!!) {
            progressBarEpisodes.isVisible = true
            recyclerViewEpisodes.isGone = true
            errorGroup.isGone = true
        }
    }

    private fun showEpisodes() {
        with(binding!!) {
            progressBarEpisodes.isGone = true
            recyclerViewEpisodes.isVisible = true
            errorGroup.isGone = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEpisodesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // The ad is static, so the callback that captures this fragment is removed before the
        // fragment goes away.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Requests an ad only if no load is in flight in any instance, no ad is held, consent
        // allows ads and an earlier click without an ad marked one as pending.
        if (!adRequested && interstitialAd == null && consentInformation.canRequestAds()) {
            if (AdPreferences.isInterstitialPending(requireContext(), "INTERSTITIAL_EPISODE_LIST")) {
                adRequested = true
                AdPreferences.loadInterstitial(requireContext(), "INTERSTITIAL_EPISODE_LIST",
                    createInterstitialAdLoadCallback())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = EpisodeAdapter(this)
        binding!!.recyclerViewEpisodes.let {
            it.layoutManager = LinearLayoutManager(
                requireContext()
            )
            it.setHasFixedSize(true)
            // The item decoration comes from AdEligibility, built from the current context.
            it.addItemDecoration(AdEligibility.createItemDecoration(requireContext()))
            it.adapter = adapter
        }

        // The typed getParcelable overload exists from API 33. Older versions use the deprecated
        // untyped call.
        val podcast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("INTENT_DOMAIN_PODCAST", Podcast::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Podcast>("INTENT_DOMAIN_PODCAST")
        }

        // Loading shows before the first emission. With a null podcast nothing is collected, so
        // loading stays on screen.
        showLoading()
        if (podcast != null) {
            // flowWithLifecycle cancels collection below STARTED and starts it again on return,
            // which calls loadEpisodes only once but collects the flow anew.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loadEpisodes(podcast.id)
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { resource ->
                        onEpisodesReceived(adapter, resource)
                    }
            }
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed, and the adapter
        // captured here is never stale.
        viewModel.playerState.observe(viewLifecycleOwner) { playerState ->
            onPlayerStateChanged(adapter, playerState)
        }
    }

    companion object {
        // Interstitial state is shared by all instances of this screen
        private var adRequested = false
        private var interstitialAd: InterstitialAd? = null

        /**
         * Both outcomes clear adRequested, so a failed load can be retried on a later resume while
         * the pending flag is still set.
         */
        fun createInterstitialAdLoadCallback(): InterstitialAdLoadCallback =
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd?.fullScreenContentCallback = null
                    interstitialAd = null
                    adRequested = false
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    adRequested = false
                }
            }

        /**
         * A null podcast is stored as is, and the fragment then stays in its loading state.
         */
        fun newInstance(podcast: Podcast?): EpisodeListFragment {
            val arguments = Bundle()
            arguments.putParcelable("INTENT_DOMAIN_PODCAST", podcast)

            return EpisodeListFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
