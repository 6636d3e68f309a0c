/*
 * Shows a compact now-playing bar for the current radio or podcast episode and turns taps into
 * playback commands or a jump to the full player. The view model's player-state stream decides
 * which item is loaded into the radio or episode field and shown. Its playback-state stream sets
 * the play/pause icon, the buffering spinner and what the button does next. A tap on the bar may
 * first show an interstitial held in companion state, which every instance of this class shares
 * and which onStart requests once its conditions hold; the player opens after that ad closes or
 * fails to show.
 */
package app.miniplayer

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import ads.AdPreferences
import analytics.AnalyticsTracker
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.R
import com.bumptech.glide.Glide
import com.google.android.ump.UserMessagingPlatform
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Radio
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.launch
import ads.log.Logger
import media.MediaItemFactory
import media.MediaSessionConnection
import media.PlayerItemType
import playback.PlaybackControls
import utils.AdEligibility
import utils.UserSettings
import util.AvatarColors
import util.IntentFactory
import javax.inject.Inject

/** The concrete screen is the Hilt entry point: its generated base extends this class and fills [mediaSessionConnection]. */
abstract class MiniPlayerActivity : AppCompatActivity() {

    /**
     * These fields belong to the class, not to one activity, so they outlive any single screen.
     * interstitialRequested blocks a second load while one is still in flight.
     */
    companion object {
        private var interstitialRequested = false
        private var interstitialAd: InterstitialAd? = null

        /**
         * Both outcomes reset interstitialRequested so onStart may request again. Only a
         * successful load leaves interstitialAd set, which also stops further requests until the
         * ad is used or cleared.
         */
        fun createInterstitialCallback() : InterstitialAdLoadCallback {
            return object: InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    interstitialRequested = false
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On failure, any previously held ad loses its content callback before it is
                    // dropped.
                    interstitialAd?.setFullScreenContentCallback(null)
                    interstitialAd = null
                    interstitialRequested = false
                }
            }
        }
    }

    @Inject
    lateinit var mediaSessionConnection: MediaSessionConnection

    /**
     * The latest state from the view model. Its type string picks whether the play button and
     * openPlayer use radio or episode. Neither field is cleared when the type changes, so both may
     * hold values at once.
     */
    private var playerState: PlayerState? = null
    private var radio: Radio? = null
    private var episode: Episode? = null

    /**
     * These lookups run on first use, so they must not be touched before the content view is set.
     * Each child is looked up inside the root layout, and a null root makes every one of them
     * null, which turns each UI update into a no-op.
     */
    private val rootLayout by lazy { findViewById<ConstraintLayout>(R.id.root_layout) }
    private val artworkView by lazy { rootLayout?.findViewById<ImageView>(R.id.artwork) }
    private val initialsView by lazy { rootLayout?.findViewById<TextView>(R.id.initials) }
    private val titleView by lazy { rootLayout?.findViewById<TextView>(R.id.title) }
    private val subtitleView by lazy { rootLayout?.findViewById<TextView>(R.id.subtitle) }
    private val playPauseButton by lazy { rootLayout?.findViewById<ImageView>(R.id.playPause) }
    private val progressBar by lazy { rootLayout?.findViewById<ProgressBar>(R.id.progress_bar) }

    private val viewModel by viewModels<PlayerViewModel>()
    private val consentInformation by lazy { UserMessagingPlatform.getConsentInformation(this) }

    private fun handlePlaybackStateChange(playbackState: PlaybackStateCompat) {
        progressBar?.apply { visibility = if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE }
        // Buffering shows the pause icon like playing, because a tap in that state stops the load.
        val drawable = when (playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING -> ContextCompat.getDrawable(this, R.drawable.ic_baseline_pause_24)
            PlaybackStateCompat.STATE_BUFFERING -> ContextCompat.getDrawable(this, R.drawable.ic_baseline_pause_24)
            else -> ContextCompat.getDrawable(this, R.drawable.ic_baseline_play_arrow_24)
        }
        playPauseButton?.setImageDrawable(drawable)
        // The listener is replaced on every state change and captures that state, so a tap acts on
        // the last state received: pause when playing, stop when buffering, and otherwise try to
        // start playback.
        playPauseButton?.setOnClickListener {
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> mediaSessionConnection.transportControls?.pause()
                PlaybackStateCompat.STATE_BUFFERING -> mediaSessionConnection.transportControls?.stop()
                else -> {
                    when {
                        // When there is no network, or the Wi-Fi-only setting is on without a
                        // Wi-Fi connection, a toast is shown and nothing is sent to the session.
                        !AdEligibility.isNetworkConnected(this) -> {
                            Toast.makeText(this, getString(R.string.adsDisabled), Toast.LENGTH_SHORT).show()
                        }
                        UserSettings.isWifiOnly(this) && !AdEligibility.isWifiConnected(this) -> {
                            Toast.makeText(this, getString(R.string.adsConsentRequired), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            // Without a player state or type nothing happens. The type must be the
                            // exact name of a PlayerItemType constant, since the enum's valueOf
                            // throws for any other string.
                            playerState?.type?.let {
                                PlaybackControls.prepareForPlayback(this)
                                // extras ends up null for INVALID, and also when the matching
                                // radio or episode has not loaded yet.
                                val extras = when (PlayerItemType.valueOf(it)) {
                                    PlayerItemType.PODCAST -> {
                                        episode?.let { episode ->
                                            AnalyticsTracker.trackPodcastPlay(episode.podcast.collectionName, episode.podcast.artistName, "play")
                                            Bundle().apply {
                                                putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createEpisodeItem(this@MiniPlayerActivity, episode))
                                            }
                                        }
                                    }
                                    PlayerItemType.RADIO -> {
                                        radio?.let { radio ->
                                            AnalyticsTracker.trackRadioPlay(radio.title, "play")
                                            // The radio case also records a play through the view
                                            // model, in parallel with the custom action below.
                                            lifecycleScope.launch { viewModel.recordRecentPlay(radio.id) }
                                            Bundle().apply {
                                                putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createRadioItem(this@MiniPlayerActivity, radio))
                                            }
                                        }
                                    }
                                    PlayerItemType.INVALID -> {
                                        Logger.error("Invalid player item type")
                                        null
                                    }
                                }
                                // The prepare action is sent even when no media item could be built
                                mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", extras)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The state is stored at once so the play button can use its type before the lookup finishes.
     * The item itself arrives in a coroutine, and a null lookup result leaves the previous item
     * and UI in place.
     */
    private fun handlePlayerState(playerState: PlayerState) {
        this.playerState = playerState
        lifecycleScope.launch {
            when (PlayerItemType.valueOf(playerState.type)) {
                PlayerItemType.RADIO -> viewModel.getRadio(playerState.id)?.also {
                    radio = it
                    showRadioDetails(it)
                }
                PlayerItemType.PODCAST -> viewModel.getEpisode(playerState.id)?.also {
                    episode = it
                    showEpisodeDetails(it)
                }
                else -> viewModel.getCurrentRadio()?.also {
                    radio = it
                    showRadioDetails(it)
                }
            }
        }
    }

    private fun openPlayer() {
        // Returns when there is no state or type. Only PODCAST uses the episode; RADIO and INVALID
        // both open the radio screen. If the chosen item is null, no intent is built and nothing
        // starts.
        when (playerState?.type?.let { PlayerItemType.valueOf(it) } ?: return) {
            PlayerItemType.PODCAST -> episode?.let {
                AnalyticsTracker.trackPodcastOpen(it.podcast.collectionName, it.podcast.artistName, "mini_player")
                IntentFactory.createEpisodeDetailsIntent(this, it)
            }
            else -> radio?.let {
                AnalyticsTracker.trackRadioOpen(it.title, "mini_player")
                IntentFactory.createRadioIntent(this, it)
            }
        }?.also {
            startActivity(it)
        }
    }

    /**
     * The bar itself stays hidden until the first item is shown by this method or
     * showRadioDetails.
     */
    private fun showEpisodeDetails(episode: Episode) {
        rootLayout?.visibility = View.VISIBLE
        titleView?.text = episode.title
        artworkView?.apply {
            visibility = View.VISIBLE
            Glide.with(this@MiniPlayerActivity)
                .load(episode.image)
                .placeholder(ContextCompat.getDrawable(this@MiniPlayerActivity, R.drawable.no_cover))
                .into(this)
        }
        subtitleView?.apply {
            visibility = View.VISIBLE
            text = episode.podcast.collectionName
        }
    }

    private fun showRadioDetails(radio: Radio) {
        rootLayout?.visibility = View.VISIBLE
        titleView?.text = radio.title
        // getIdentifier looks up radio.image as a drawable name in this package and returns 0 when
        // there is none. Example: an image name matching a bundled drawable shows that artwork,
        // while an unknown name shows the title's initial on a color from AvatarColors.
        val drawableResourceId = resources.getIdentifier(radio.image, "drawable", packageName)
        if (drawableResourceId != 0) {
            initialsView?.visibility = View.GONE
            artworkView?.apply {
                visibility = View.VISIBLE
                Glide.with(this@MiniPlayerActivity)
                    .load(drawableResourceId)
                    .into(this)
            }
        } else {
            artworkView?.visibility = View.GONE
            initialsView?.apply {
                visibility = View.VISIBLE
                // Takes the first character of the title; an empty title shows no letter.
                text = radio.title.take(1)
                // An empty title falls back to a space for picking the color.
                setBackgroundColor(AvatarColors.colorFor(applicationContext, radio.title.firstOrNull() ?: ' '))
            }
        }
        // The description is filled only while the subtitle is hidden. Text already visible from
        // an earlier item stays until the metadata observer below replaces it.
        if (subtitleView?.visibility != View.VISIBLE) {
            if (radio.description.isNotEmpty()) {
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = radio.description
            }
        }
        // The previous radio's observer is removed first, so only this radio's one runs; the
        // artist from metadata wins over the description.
        viewModel.metadata().removeObservers(this)
        // LiveData hands its latest value to a new observer once the owner is active, so current
        // metadata applies at once. Priority runs artist, then description; with neither, the
        // subtitle is hidden.
        viewModel.metadata().observe(this) {
            val metadataArtist = it.getText(MediaMetadataCompat.METADATA_KEY_ARTIST)
            if (!metadataArtist.isNullOrEmpty()) {
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = metadataArtist
            } else if (radio.description.isNotEmpty()) {
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = radio.description
            } else {
                subtitleView?.visibility = View.GONE
            }
        }
    }

    /**
     * Destroying any instance clears the shared ad, and with it the content callback that refers
     * back to this activity.
     */
    override fun onDestroy() {
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Both observers are tied to this activity's lifecycle and only receive updates while it
        // is started.
        viewModel.playerStateLiveData().observe(this, ::handlePlayerState)
        viewModel.playbackStateLiveData().observe(this, ::handlePlaybackStateChange)
        // An ad is requested only when no load is in flight, none is held, consent allows ad
        // requests and the INTERSTITIAL_QUICK_RADIO pending flag is set. Taps below set that flag,
        // so a tap without an ad only marks it, and a later onStart loads one.
        if (!interstitialRequested
            && interstitialAd == null
            && consentInformation.canRequestAds()
            && AdPreferences.isInterstitialPending(applicationContext, "INTERSTITIAL_QUICK_RADIO")) {
            interstitialRequested = true
            AdPreferences.loadInterstitial(this, "INTERSTITIAL_QUICK_RADIO", createInterstitialCallback())
        }
        rootLayout?.setOnClickListener {
            // A loaded interstitial is shown first; the player opens once it is dismissed
            if (interstitialAd != null) {
                // The flag is cleared on dismissal but stays set if showing fails, so a later
                // onStart can request a new ad.
                AdPreferences.setInterstitialPending(applicationContext, "INTERSTITIAL_QUICK_RADIO")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        // The player opens only after dismissal, or at once if showing fails.
                        AdPreferences.clearInterstitialPending(this@MiniPlayerActivity)
                        openPlayer()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        openPlayer()
                    }

                })
                interstitialAd?.show(this)
            } else {
                // With no ad held, the flag is marked so the next onStart may load one, and the
                // player opens at once.
                if (!AdPreferences.isInterstitialPending(applicationContext, "INTERSTITIAL_QUICK_RADIO")) {
                    AdPreferences.setInterstitialPending(applicationContext, "INTERSTITIAL_QUICK_RADIO")
                }
                openPlayer()
            }
        }
    }

}
