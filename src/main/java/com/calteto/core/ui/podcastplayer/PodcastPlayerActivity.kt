/*
 * Shows one podcast episode taken from the launching intent and lets the user play, pause, stop,
 * seek, rewind and fast-forward it through the shared media session connection. Two LiveData
 * streams from the player view model drive the screen: playback state sets the play/pause icon,
 * the buffering spinner and which controls are enabled, and track info fills in the position,
 * duration and seek handlers. Both streams only act when the store's current item has this
 * episode's id. Starting playback may first show an interstitial ad held in companion-object state
 * that outlives any single activity instance. That ad is loaded in onResume only after an earlier
 * play click has marked one as pending, and an adaptive banner may replace the artwork once the
 * layout has been measured.
 */
package com.calteto.core.ui.podcastplayer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.calteto.core.domain.Episode
import res.StringResources
import res.ColorIds
import res.DrawableIds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import utils.AdConsentUtils
import util.IntentFactory
import utils.AdEligibility
import utils.UserSettings
import playback.PlaybackControls
import viewmodel.ActivityResultViewModel
import ads.log.Logger
import app.databinding.ActivityPodcastPlayerBinding
import analytics.AnalyticsTracker
import media.CurrentRadioStore
import ads.AdPreferences
import ads.BannerAdManager
import media.MediaItemFactory
import media.MediaSessionConnection

/**
 * UI implementation for podcast player mode
 *
 * This lets a user view details about the current [Episode] and control playback.
 *
 * Podcast-specific playback controls (rewind, fast-forward) are also present in this UI.
 *
 */
@AndroidEntryPoint(AppCompatActivity::class)
class PodcastPlayerActivity : Hilt_PodcastPlayerActivity() {

    /**
     * View binding inflated in onCreate; every other method uses it, so none may run before
     * onCreate.
     */
    private lateinit var binding: ActivityPodcastPlayerBinding

    /**
     * Connection to the media session used to control playback
     */
    @Inject lateinit var mediaSessionConnection: MediaSessionConnection

    /**
     * Lazy, so the consent lookup needs a context and happens on first use in onResume or
     * reloadBanner, after the activity is attached.
     */
    private val consentInformation: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(this)
    }

    private val playerViewModel: PodcastPlayerViewModel by viewModels()

    private val adsViewModel: ActivityResultViewModel by viewModels()

    /**
     * Banner created by reloadBanner; stays null when consent is missing or before the first
     * pre-draw pass, and is cleared again in onDestroy.
     */
    private var adView: AdView? = null

    /**
     * Null when the intent has no episode extra on the API 33+ path; in that case no episode info,
     * controls or observers are set up.
     */
    private var episode: Episode? = null

    companion object {

        /**
         * Companion state is shared by all instances of this screen and survives recreate(). The
         * flag is true while a load is in flight, so onResume cannot start a second load.
         */
        private var interstitialRequested = false
        /**
         * Loaded interstitial waiting to be shown on the next play click. It is reset to null
         * after it is shown, fails to show, fails to load, or the activity is destroyed.
         */
        private var interstitialAd: InterstitialAd? = null

        /**
         * Create callback for ad load failure or success.
         *
         * @return callback that stores the loaded interstitial ad
         */
        fun createAdLoadCallback(): InterstitialAdLoadCallback {

            // Each call builds a new callback; it writes to the shared companion fields, not to
            // any single activity.
            return InterstitialLoadCallback()
        }

        /**
         * Internal class for handling ad load, on failure or success.
         */
        class InterstitialLoadCallback : InterstitialAdLoadCallback() {

            /**
             * Stores the ad for the next play click and lowers the in-flight flag so a later load
             * is possible once this one is used.
             */
            override fun onAdLoaded(ad: InterstitialAd) {

                interstitialAd = ad
                interstitialRequested = false
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {

                // Detaches any callback still on a previous ad, which may hold a reference to an
                // old activity, before dropping it.
                interstitialAd?.fullScreenContentCallback = null
                interstitialAd = null

                // Lowering the flag lets the next onResume retry the load, as long as the pending
                // marker is still set.
                interstitialRequested = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityPodcastPlayerBinding.inflate(layoutInflater)
        setContentView(this.binding.root)

        // Status bar should be black
        this.window.statusBarColor = Color.BLACK

        // Get episode from intent
        this.episode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed getParcelable overload exists only from API 33, so older devices use the
            // deprecated untyped lookup below.
            this.intent.extras?.getParcelable("INTENT_DOMAIN_EPISODE", Episode::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.intent.extras?.get("INTENT_DOMAIN_EPISODE") as Episode
        }

        // Recreate this screen when the view model asks for it
        this.adsViewModel.resultLiveData().observe(this) { shouldRestart ->

            if (shouldRestart) {
                // The view model survives recreate(), so the result is cleared first; otherwise
                // the new instance would see true again and recreate in a loop.
                this.adsViewModel.clearResult()
                this.recreate()
            }
        }

        // Create listener for listening seekbar changes
        val seekBarChangeListener = ProgressSeekListener()

        // Seeking is sent only when a touch is released; see ProgressSeekListener.
        this.binding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener)

        // Seek, rewind and forward stay disabled until a playback state of playing or paused
        // arrives for this episode.
        this.binding.seekBar.isEnabled = false
        this.binding.rewindButton.isEnabled = false
        this.binding.forwardButton.isEnabled = false

        // Show episode info
        this.episode?.let { episode ->
            this.showEpisodeInfo(episode)
            this.bindControls(episode)

            // Waits for pre-draw so episodeContainerView has a measured size, which reloadBanner
            // turns into the banner's dp size.
            this.binding.episodeContainerView.doOnPreDraw { this.reloadBanner() }

            // Update display when playback state changes
            this.playerViewModel.getPlaybackState().observe(this) { playback ->

                var state = PlaybackStateCompat.STATE_NONE
                // The media session may be playing some other item. Its state is applied only when
                // the current item's id matches this episode; otherwise the screen treats it as
                // STATE_NONE.
                val currentRadio = CurrentRadioStore.getCurrentRadio(this.applicationContext)

                if (currentRadio.id == episode.id) {
                    // This is what we're looking for
                    state = playback.state
                }

                // The spinner appears only while buffering; every other state hides it.
                this.binding.playerProgressAction.visibility = if (state == PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE

                // Buffering shows the pause icon as well, because a click in that state stops the
                // loading stream (see below).
                val buttonRes = when (state) {
                    PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                        DrawableIds.pauseIcon
                    }
                    else -> {
                        DrawableIds.playIcon
                    }
                }

                this.binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, buttonRes))

                // View Click listener
                this.binding.playPauseButton.setOnClickListener {
                    // The click listener is replaced on every state emission, so it always acts on
                    // the state captured at that moment: playing pauses, buffering stops, and
                    // anything else tries to start playback.
                    when (state) {
                        PlaybackStateCompat.STATE_PLAYING -> {
                            mediaSessionConnection.transportControls?.pause()
                        }
                        PlaybackStateCompat.STATE_BUFFERING -> {
                            mediaSessionConnection.transportControls?.stop()
                        }
                        else -> {

                            // Checked before any ad, so with no connection a click shows a toast
                            // and neither shows an ad nor changes the pending marker.
                            if (!AdEligibility.isNetworkConnected(this.applicationContext)) {
                                // Show message, user must connect to the internet first to be able play the stream
                                val message = this.getString(StringResources.noConnectionMessage)
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

                                return@setOnClickListener
                            }

                            // With the Wi-Fi-only setting on, a connection that is not Wi-Fi
                            // blocks playback the same way.
                            if (UserSettings.isWifiOnly(this.applicationContext)) {
                                if (!AdEligibility.isWifiConnected(this.applicationContext)) {
                                    // Playback is not allowed on the current connection
                                    val message = this.getString(StringResources.wifiOnlyMessage)
                                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

                                    return@setOnClickListener
                                }
                            }

                            // Load interstitial ad if it's available
                            var adShowed = false

                            // A loaded ad is shown first and playback waits for its callback. The
                            // pending marker is set before showing, and only a normal dismissal
                            // clears it.
                            if (interstitialAd != null) {
                                AdPreferences.setInterstitialPending(
                                    this.applicationContext,
                                    "INTERSTITIAL_PODCAST_PLAY"
                                )
                                // The callback refers to this activity; onDestroy detaches it so
                                // the static ad does not keep a destroyed activity alive.
                                interstitialAd?.fullScreenContentCallback = (object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        // Make interstitial ad null to get a new ad for later use
                                        interstitialAd?.fullScreenContentCallback = null
                                        interstitialAd = null

                                        // Clearing the marker means onResume will not load another
                                        // ad until a later play click without an ad sets it again.
                                        AdPreferences.clearInterstitialPending(this@PodcastPlayerActivity)

                                        // Start playback
                                        startPlayback()
                                    }

                                    // On a show failure the ad is discarded and playback starts
                                    // at once.
                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                                        // The pending marker is not cleared on this path, so the
                                        // next onResume with consent requests another ad.
                                        interstitialAd?.fullScreenContentCallback = null
                                        interstitialAd = null
                                        startPlayback()
                                    }
                                })
                                // Show goes through the nullable reference; the null check above
                                // and this call both run on the main thread.
                                interstitialAd?.show(this)

                                // Marks that playback is left to the ad callbacks, so the block
                                // below does not start it a second time.
                                adShowed = true
                            }

                            // With no ad loaded, playback starts at once. The marker is set if it
                            // was not already, which makes the next onResume load an ad for a
                            // later click. For example, the first play starts at once, and the
                            // play after returning to the screen shows an ad.
                            if (!adShowed) {

                                if (!AdPreferences.isInterstitialPending(
                                        this.applicationContext,
                                        "INTERSTITIAL_PODCAST_PLAY"
                                    )
                                ) {
                                    // Record the ad event when no ad is due
                                    AdPreferences.setInterstitialPending(
                                        this.applicationContext,
                                        "INTERSTITIAL_PODCAST_PLAY"
                                    )
                                }

                                // No ad was shown, start playback
                                startPlayback()
                            }
                        }
                    }
                }

                // Enable button states appropriately
                this.binding.seekBar.isEnabled = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED
                // Rewind and forward follow the same rule as the seek bar: usable only while
                // playing or paused.
                this.binding.rewindButton.isEnabled = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED
                this.binding.forwardButton.isEnabled = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED
            }

            // Update display when content info/track info changes (e.g., progress)
            this.playerViewModel.getTrackInfo().observe(this) { trackInfo ->

                if (CurrentRadioStore.getCurrentRadio(this.applicationContext).id == episode.id) {
                    // This is what we're looking for
                    this.binding.positionText.text = PodcastPlayerViewModel.TrackInfo.formatTime(trackInfo.currentTrackPosition)
                    // The same formatter is used for position and duration, so both labels share
                    // one format.
                    this.binding.durationText.text = PodcastPlayerViewModel.TrackInfo.formatTime(trackInfo.duration)

                    // This enables the seek bar whenever matching track info arrives, even if the
                    // last playback state disabled it.
                    this.binding.seekBar.isEnabled = true
                    // Max is the duration and progress is the current position, so the bar's value
                    // is the seek target that ProgressSeekListener sends. toInt() narrows the Long
                    // values.
                    this.binding.seekBar.max = trackInfo.duration.toInt()
                    // Setting progress from code also triggers onProgressChanged, which keeps the
                    // listener's stored value in step with playback.
                    this.binding.seekBar.progress = trackInfo.currentTrackPosition.toInt()

                    // Rewind button is clicked
                    this.binding.rewindButton.setOnClickListener {
                        // If rewinding passes the beginning of the track, set position to beginning
                        var transportPosition = trackInfo.currentTrackPosition - 10000L
                        // Moves back 10000 and clamps at 0. For example, position 7000 gives
                        // -3000, which becomes a seek to 0.
                        if (transportPosition <= 0) {
                            transportPosition = 0
                        }
                        mediaSessionConnection.transportControls?.seekTo(transportPosition)
                    }

                    // Fast forward button is clicked
                    this.binding.forwardButton.setOnClickListener {
                        // If fast forwarding passes the end of the track, set position to end
                        var transportPosition = trackInfo.currentTrackPosition + 30000L
                        // Moves forward 30000 and clamps at the duration. For example, position
                        // 590000 with duration 600000 gives 620000, which becomes a seek to
                        // 600000.
                        if (transportPosition >= trackInfo.duration) {
                            transportPosition = trackInfo.duration
                        }
                        mediaSessionConnection.transportControls?.seekTo(transportPosition)
                    }
                }

            }
        }
    }

    /**
     * The interstitial is static, so it is dropped here together with its callback that refers to
     * this activity. If the pending marker is still set, a later onResume loads a new one.
     */
    override fun onDestroy() {
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null

        this.adView?.destroy()
        this.adView = null

        super.onDestroy()
    }

    /**
     * Pauses the banner while the screen is hidden; onResume resumes it.
     */
    override fun onPause() {
        this.adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // An interstitial is requested only when none is loading or loaded, consent allows ads,
        // and an earlier play click left the pending marker set.
        if (!interstitialRequested) {
            if (interstitialAd == null) {
                // No interstitial is loaded or being loaded
                if (this.consentInformation.canRequestAds()) {
                    // User consent given to show the advertisement
                    val shouldShow = AdPreferences.isInterstitialPending(
                        this.applicationContext,
                        "INTERSTITIAL_PODCAST_PLAY"
                    )
                    if (shouldShow) {
                        // Set before the load call so a quick second resume cannot start a
                        // duplicate request; the load callback lowers it again.
                        interstitialRequested = true
                        AdPreferences.loadInterstitial(
                            this, "INTERSTITIAL_PODCAST_PLAY",
                            createAdLoadCallback()
                        )
                    }
                }
            }
        }

        this.adView?.resume()
    }

    /**
     * Builds an inline adaptive banner sized to the artwork container and swaps it in only after
     * it loads, so the artwork stays visible if loading fails.
     */
    private fun reloadBanner() {
        if (!this.consentInformation.canRequestAds()) {
            Logger.log("User doesn't consent to receive ads, banner ad won't be shown")

            return
        }

        val density = this.resources.displayMetrics.density
        // Measured pixels are converted to dp for AdSize. For example, 1080 px at density 2.75
        // gives 392 dp.
        val width = (this.binding.episodeContainerView.measuredWidth / density).toInt()
        val height = (this.binding.episodeContainerView.measuredHeight / density).toInt()

        val adSize = AdSize.getInlineAdaptiveBannerAdSize(width, height)

        this.adView = BannerAdManager.createBannerAd(this, "BANNER_PODCAST_PLAYER", adSize)
        this.adView?.setAdListener(object : AdListener() {

            override fun onAdLoaded() {
                // Reads the field again because onDestroy may have nulled it before this callback
                // ran.
                val adView = this@PodcastPlayerActivity.adView

                if (adView != null) {
                    // Bind the banner ad into UI
                    this@PodcastPlayerActivity.binding.episodeContainerView.removeAllViews()
                    this@PodcastPlayerActivity.binding.episodeContainerView.addView(adView)

                    // Change background color
                    this@PodcastPlayerActivity.binding.episodeContainerView.setBackgroundColor(
                        ContextCompat.getColor(
                            this@PodcastPlayerActivity,
                            ColorIds.bannerBackground
                        )
                    )
                }
            }
        })
    }

    private fun showEpisodeInfo(episode: Episode) {
        // Load album art
        val imageView = ImageView(this)
        // Loads into a new standalone ImageView rather than a view in the layout, then places it
        // in the container below.
        Glide.with(this.applicationContext)
            .asBitmap()
            .load(episode.image)
            .placeholder(ContextCompat.getDrawable(this, DrawableIds.episodePlaceholder))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
            .listener(object : RequestListener<Bitmap> {

                // Returning false lets Glide handle the failure as usual, which leaves the
                // placeholder shown.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                // Returning false below lets Glide still put the bitmap into the ImageView, while
                // the listener also extracts colors from it.
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {

                    // The swatch is chosen from vibrant, then muted, then dominant. If none
                    // exists, the background keeps its existing look.
                    Palette.from(resource)
                        .generate { palette ->
                            val targetSwatch = palette?.vibrantSwatch
                                ?: palette?.mutedSwatch
                                ?: palette?.dominantSwatch

                            targetSwatch?.rgb?.let { colorTop ->
                                // Make background's gradient
                                binding.backgroundView.background = GradientDrawable(GradientDrawable.Orientation.BR_TL,
                                    intArrayOf(colorTop, ContextCompat.getColor(this@PodcastPlayerActivity, ColorIds.gradientEnd))
                                )
                            }
                        }

                    return false
                }
            })
            .into(imageView)


        // Any earlier content, such as a banner from a previous instance, is removed so the
        // container holds just the artwork.
        this.binding.episodeContainerView.apply {
            removeAllViews()
            addView(imageView)
        }

        // Update UI
        this.binding.podcastNameText.text = episode.podcast.collectionName
        this.binding.titleText.text = episode.title
        // infoText is nullable in the binding, so layouts without this view just skip it.
        this.binding.infoText?.text = episode.info
    }

    /**
     * Wires the buttons that do not depend on playback state. They are set once in onCreate, so
     * the remove-ads visibility reflects the ad-free status only at creation time.
     */
    private fun bindControls(episode: Episode) {

        this.binding.backButton.setOnClickListener {
            this.finish()
        }

        this.binding.podcastButton.setOnClickListener {
            AnalyticsTracker.trackPodcastOpen(
                episode.title,
                episode.podcast.collectionName,
                "podcast_player"
            )

            // Logs the open event first, then moves to this episode's podcast screen.
            this.startActivity(IntentFactory.createPodcastIntent(this, episode.podcast))
        }

        this.binding.settingsButton.setOnClickListener {
            this.startActivity(IntentFactory.createSettingsIntent(this))
        }

        this.binding.removeAdsButton!!.apply {
            // Hidden for ad-free users and shown otherwise.
            visibility = if (AdConsentUtils.isAdFree(this@PodcastPlayerActivity.applicationContext)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            setOnClickListener {
                AnalyticsTracker.trackRemoveAdsClick("podcast_player")

                this@PodcastPlayerActivity.startActivity(IntentFactory.createRemoveAdsIntent(this@PodcastPlayerActivity))
            }
        }

        this.binding.shareButton?.setOnClickListener {
            AnalyticsTracker.trackShare("podcast", "podcast_player")

            // Share this episode's information
            val textToShare = this.getString(StringResources.sharePrefix) + " " + episode.podcast.collectionName + " - " + episode.title + "."

            this.startActivity(IntentFactory.createShareIntent(this, textToShare))
        }
    }

    /**
     * Start to play back podcast episode by sending request to MediaSession Callback
     */
    private fun startPlayback() {
        // Does nothing without an episode. It runs either straight from the play click or from the
        // interstitial callbacks.
        this.episode?.let { episode ->
            AnalyticsTracker.trackPodcastPlay(
                episode.podcast.collectionName,
                episode.podcast.artistName,
                "play"
            )

            // Called before the prepare action below is sent to the media session.
            PlaybackControls.prepareForPlayback(this)

            // Send prepare action to MediaSession
            val extras = Bundle()
            // The media item travels in the extras under "INTENT_MEDIA_ITEM" with the custom
            // action "PREPARE_ACTION"; if transport controls are null, nothing is sent.
            extras.putParcelable(
                "INTENT_MEDIA_ITEM",
                MediaItemFactory.createEpisodeItem(this, episode)
            )

            this.mediaSessionConnection.transportControls
                ?.sendCustomAction("PREPARE_ACTION", extras)
        }
    }

    /**
     * Internal class for handling SeekBar's Progress Changed
     */
    private inner class ProgressSeekListener : SeekBar.OnSeekBarChangeListener {

        /**
         * Last progress seen, whether from the user or from code, since fromUser is ignored.
         */
        private var progress = 0

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            this.progress = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        /**
         * Seeks only on release, so dragging does not send a seek for every move; the value is in
         * the same units as the track info that set max and progress.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // When the user is done sliding the progress bar (on touch release)
            // send the current progress value as transport controls position
            mediaSessionConnection.transportControls?.seekTo(this.progress.toLong())
        }
    }
}
