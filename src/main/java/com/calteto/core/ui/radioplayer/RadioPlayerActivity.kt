/*
 * Shows the player screen for one radio: header art and text, play, favorite, save and share
 * controls, a horizontal list of recently played radios, an inline banner ad and, on some taps, a
 * full-screen interstitial ad. onCreate reads the radio from the intent, wires the views, starts
 * observing the view models and may start playback at once. Playback commands go out through the
 * injected media session connection, and playback state and metadata come back as RadioViewModel
 * LiveData, which rebinds the play button on each change. Interstitial state lives in the
 * companion object, so every instance shares one loaded ad and one loading flag; only onResume
 * starts a load, and play or recent-radio taps consume the ad.
 */
package com.calteto.core.ui.radioplayer

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.RadioActionListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.calteto.core.domain.Radio
import res.StringResources
import res.ColorIds
import res.DimenResources
import res.DrawableIds
import player.RadioViewModel
import player.RecentRadiosAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import utils.AdConsentUtils
import utils.AdEligibility
import utils.UserSettings
import util.AvatarColors
import util.IntentFactory
import playback.PlaybackControls
import helpers.RadioSaveHelper
import viewmodel.ActivityResultViewModel
import ads.log.Logger
import kotlinx.coroutines.launch
import app.databinding.ActivityRadioPlayerBinding
import analytics.AnalyticsTracker
import media.CurrentRadioStore
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.AdPreferences
import ads.BannerAdManager
import media.MediaItemFactory
import media.MediaSessionConnection

/**
 * Activity that displays radio player controls and handles playback interactions.
 * Sends playback commands through the media session connection.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class RadioPlayerActivity : Hilt_RadioPlayerActivity(), RadioActionListener {
    /**
     * Companion state outlives any one activity instance, so an ad loaded by one instance can be
     * shown by a later one until a show callback or onDestroy nulls it.
     */
    companion object {
        private var interstitialAd: InterstitialAd? = null

        // True while an interstitial ad is being loaded.
        private var adLoading = false

        /**
         * Builds the callback handed to AdPreferences.loadInterstitial; both outcomes clear
         * adLoading so onResume may try again, and only a success fills interstitialAd.
         */
        fun createInterstitialLoadCallback(): InterstitialAdLoadCallback {
            return object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On failure any earlier ad is dropped with its callback detached, leaving the
                    // slot empty.
                    interstitialAd?.setFullScreenContentCallback(null)
                    interstitialAd = null
                    adLoading = false
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    adLoading = false
                }
            }
        }
    }

    /**
     * Lazy so the consent lookup, which takes this activity as context, first runs in loadBannerAd
     * or onResume rather than during construction.
     */
    private val consentInformation: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(this)
    }


    private val radioViewModel: RadioViewModel by viewModels()

    /**
     * When its result flag turns true, observeViewModels recreates this activity.
     */
    private val resultViewModel: ActivityResultViewModel by viewModels()
    @Inject lateinit var mediaSessionConnection: MediaSessionConnection
    /**
     * Radio from the launching intent; when the extra is missing it stays null, and the header,
     * save, share, favorite and autoplay code all skip their work.
     */
    private var radio: Radio? = null
    /**
     * Radio tapped in the recent list, kept so openRecentRadio can still run after an interstitial
     * closes.
     */
    private var recentRadio: Radio? = null
    private lateinit var binding: ActivityRadioPlayerBinding
    private var bannerAd: AdView? = null

    /**
     * Hides the ad area when consent forbids ads or no banner can be created; otherwise sizes an
     * inline adaptive banner to the area's width and shows it once it loads.
     */
    private fun loadBannerAd() {
        if (!consentInformation.canRequestAds()) {
            Logger.log("User doesn't consent to receive ads, banner ad won't be shown")
            binding.adArea.visibility = View.GONE
            binding.adAreaProgressBar.visibility = View.GONE
            return
        }

        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        // Before layout the area's width is 0, so the screen width is used instead; e.g. width 0
        // on a 1080 px screen at density 2.75 gives 392 dp.
        val viewWidthPixels = binding.adArea.width.toFloat().let {
            if (it == 0f) displayMetrics.widthPixels.toFloat() else it
        }
        val adWidthDp = (viewWidthPixels / density).toInt()

        // The second argument is the maximum height, converted from the pixel dimension to dp like
        // the width.
        val adSize = AdSize.getInlineAdaptiveBannerAdSize(
            adWidthDp,
            (resources.getDimension(DimenResources.bannerAdHeight) / density).toInt()
        )

        bannerAd = BannerAdManager.createBannerAd(
            context = this,
            adUnitId = "BANNER_RADIO_PLAYER",
            adSize = adSize
        )?.apply {
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    binding.adArea.apply {
                        // Clearing the area first keeps repeated load callbacks from stacking more
                        // than one view.
                        removeAllViews()
                        addView(bannerAd)
                    }
                    binding.adAreaProgressBar.visibility = View.GONE
                }
            }
        }

        // createBannerAd may return null, in which case the area and its spinner are hidden.
        if (bannerAd == null) {
            binding.adArea.visibility = View.GONE
            binding.adAreaProgressBar.visibility = View.GONE
        }
    }

    private fun setupViews() {
        binding.playerToolbarBack.setOnClickListener { onBackClick(this, it) }
        binding.playerToolbarOptions.setOnClickListener { onOptionsClick(this, it) }
        binding.playerToolbarSave.setOnClickListener { onSaveClick(this, it) }
        binding.playerToolbarSupport.apply {
            // The support button is hidden for users who are ad-free.
            visibility = if (AdConsentUtils.isAdFree(applicationContext)) View.GONE else View.VISIBLE
            setOnClickListener { onSupportClick(this@RadioPlayerActivity, it) }
        }
        radio?.apply {
            binding.playerHeaderTitle.text = title
            binding.playerHeaderMetadata.text = description

            // image is a drawable name resolved at runtime; getIdentifier returns 0 when no
            // drawable of that name exists.
            val resourceId = resources.getIdentifier(image, "drawable", packageName)
            // The bitmap must be mutable because a Canvas can only draw into a mutable bitmap;
            // inSampleSize decodes a reduced copy for the background.
            val options = BitmapFactory.Options().apply {
                inSampleSize = 48
                inMutable = true
            }

            val originalBitmap = BitmapFactory.decodeResource(resources, resourceId, options)
            // decodeResource can also return null, so either failure falls back to a flat color.
            if (resourceId != 0 && originalBitmap != null) {
                val canvas = Canvas(originalBitmap)
                // The overlay color is painted directly over the decoded pixels.
                canvas.drawColor(ContextCompat.getColor(this@RadioPlayerActivity, ColorIds.playerBackgroundOverlay))

                binding.playerHeaderBackground.background = BitmapDrawable(resources, originalBitmap)

                binding.playerHeaderImage.setImageDrawable(ContextCompat.getDrawable(applicationContext, resourceId))
                binding.playerHeaderImage.setBackgroundColor(ContextCompat.getColor(applicationContext, ColorIds.playerImageBackground))
            } else {
                // The fallback color is chosen from the title's first character.
                binding.playerHeaderBackground.setBackgroundColor(AvatarColors.colorFor(applicationContext, title[0]))
            }
        }
    }

    private fun onBackClick(activity: RadioPlayerActivity, view: View) {
        activity.finish()
    }

    private fun onOptionsClick(activity: RadioPlayerActivity, view: View) {
        activity.startActivity(IntentFactory.createSettingsIntent(activity.applicationContext))
    }

    private fun onSaveClick(activity: RadioPlayerActivity, view: View) {
        activity.radio?.let { radio ->
            RadioSaveHelper.save(activity, radio.id)
        }
    }

    private fun onSupportClick(activity: RadioPlayerActivity, view: View) {
        AnalyticsTracker.trackSupportClick("radio_player")
        activity.startActivity(IntentFactory.createRemoveAdsIntent(activity.applicationContext))
    }

    private fun observeViewModels() {
        // LiveData observers fire only while this activity is at least started, and receive the
        // latest value when it starts.
        radioViewModel.playbackState.observe(this) { playbackState ->
            handlePlaybackStateChange(playbackState)
        }
        radioViewModel.mediaMetadata.observe(this) { mediaMetadata ->
            handleMediaMetadataChange(mediaMetadata)
        }
        // The flag is cleared before recreate because the ViewModel survives recreation; left set,
        // the new instance would see true and recreate again.
        resultViewModel.resultLiveData().observe(this) { didChange ->
            if (didChange) {
                resultViewModel.clearResult()
                recreate()
            }
        }
    }

    private fun setupShareButton() {
        binding.playerControlsShare.setOnClickListener { onShareClick(this, it) }
    }

    private fun onShareClick(activity: RadioPlayerActivity, view: View) {
        activity.radio?.title?.let { title ->
            AnalyticsTracker.trackShare("radio", "radio_player")
            val shareText = activity.getString(StringResources.shareRadioMessage) + " " + title + "."
            activity.startActivity(IntentFactory.createShareIntent(activity.applicationContext, shareText))
        }
    }

    private fun setupRecentRadios() {
        // The list loads in a coroutine, so the section shows its progress bar until the call
        // returns.
        lifecycleScope.launch {
            val recentRadios = radioViewModel.getRecentRadios()
            // Null and empty both hide the whole recent section, heading and More link included.
            if (!recentRadios.isNullOrEmpty()) {
                binding.playerRecentProgressBar.visibility = View.GONE
                with(binding.playerRecentRadiosRecycleView) {
                    adapter = RecentRadiosAdapter(
                        listRecentRadios = recentRadios,
                        onRadioActionListener = this@RadioPlayerActivity
                    )
                    layoutManager = LinearLayoutManager(
                        this@RadioPlayerActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    isNestedScrollingEnabled = false
                    setHasFixedSize(true)
                }
            } else {
                binding.playerRecentRecentlyPlayed.visibility = View.GONE
                binding.recentRadioMore.visibility = View.GONE
                binding.playerRecentProgressBar.visibility = View.GONE
                binding.playerRecentRadiosRecycleView.visibility = View.GONE
            }
        }
        // Set outside the coroutine, so More is clickable at once, though it is hidden if the list
        // turns out empty.
        binding.recentRadioMore.setOnClickListener { onMoreRecentClick(this, it) }
    }

    private fun onMoreRecentClick(activity: RadioPlayerActivity, view: View) {
        activity.startActivity(IntentFactory.createRecentRadiosIntent(activity.applicationContext))
        // Finishing makes the list screen replace this one rather than stack on top of it.
        activity.finish()
    }

    private fun openRecentRadio() {
        recentRadio?.apply {
            AnalyticsTracker.trackRadioOpen(title, "recently_played_list")
            startActivity(
                IntentFactory.createRadioIntent(
                    context = applicationContext,
                    radio = this
                )
            )
            // Finishing here makes the tapped radio's player replace this screen.
            finish()
        }
    }

    /**
     * Logs the play, records it as recent and asks the media session to prepare this radio,
     * passing a media item built from it in the extras.
     */
    private fun playRadio() {
        radio?.apply {
            AnalyticsTracker.trackRadioAction(title, "play")
            PlaybackControls.prepareForPlayback(this@RadioPlayerActivity)
            // Recording runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch {
                radioViewModel.recordRecentPlay(id)
            }

            val extras = Bundle().also {
                it.putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createRadioItem(this@RadioPlayerActivity, this))
            }

            // If transportControls is null, the action is not sent and nothing reports it.
            mediaSessionConnection.transportControls?.sendCustomAction(
                "PREPARE_ACTION",
                extras
            )
        }
    }

    /**
     * Shows a loaded interstitial when the recent-item flag is pending, deferring the radio's
     * opening to the ad's callbacks; otherwise arms the flag and opens the radio at once.
     */
    override fun onRadioClick(radio: Radio) {
        recentRadio = radio
        if (interstitialAd != null) {
            if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")) {
                AdPreferences.setInterstitialPending(this, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        AdPreferences.clearInterstitialPending(this@RadioPlayerActivity)
                        // The radio opens only after the ad is dismissed, or at once if showing fails.
                        openRecentRadio()
                    }

                    // This path does not clear the pending flag, so a later tap with a newly
                    // loaded ad takes the show branch again.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        openRecentRadio()
                    }
                })
                interstitialAd?.show(this)
                return
            }
        }
        // Without a shown ad the flag is armed, so the next tap with a loaded ad shows it.
        if (!AdPreferences.isInterstitialPending(this, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")) {
            AdPreferences.setInterstitialPending(
                this,
                "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM"
            )
        }
        openRecentRadio()
    }

    /**
     * Handles play button click based on connection status and ad eligibility.
     */
    private fun onPlayButtonClick(state: Int, activity: RadioPlayerActivity, view: View) {
        // state is the value captured when handlePlaybackStateChange last bound this listener, not
        // a fresh read of the session.
        when (state) {
            PlaybackStateCompat.STATE_PLAYING -> activity.mediaSessionConnection.transportControls?.pause()
            // While buffering, the button shows pause but stops playback rather than pausing it.
            PlaybackStateCompat.STATE_BUFFERING -> activity.mediaSessionConnection.transportControls?.stop()
            else -> {
                // Both connection checks run before any ad logic, so no ad is shown when playback
                // could not start.
                if (!AdEligibility.isNetworkConnected(activity.applicationContext)) {
                    Toast.makeText(
                        activity,
                        activity.getString(StringResources.noInternetConnection),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (UserSettings.isWifiOnly(activity.applicationContext) &&
                    !AdEligibility.isWifiConnected(activity.applicationContext)
                ) {
                    Toast.makeText(
                        activity,
                        activity.getString(StringResources.wifiOnlyRestricted),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Same scheme as onRadioClick with its own key. E.g. a first tap with no ad arms
                // the flag and plays; a later onResume loads an ad; the next tap shows it and
                // plays on dismissal, which clears the flag.
                if (interstitialAd != null) {
                    if (AdPreferences.isInterstitialPending(activity, "INTERSTITIAL_PLAY_BUTTON")) {
                        AdPreferences.setInterstitialPending(activity, "INTERSTITIAL_PLAY_BUTTON")
                        interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                interstitialAd?.setFullScreenContentCallback(null)
                                interstitialAd = null
                                AdPreferences.clearInterstitialPending(activity)
                                activity.playRadio()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                interstitialAd?.setFullScreenContentCallback(null)
                                interstitialAd = null
                                activity.playRadio()
                            }
                        })
                        interstitialAd?.show(activity)
                        return
                    }
                }
                if (!AdPreferences.isInterstitialPending(activity, "INTERSTITIAL_PLAY_BUTTON")) {
                    AdPreferences.setInterstitialPending(activity, "INTERSTITIAL_PLAY_BUTTON")
                }
                activity.playRadio()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any setup call below touches a view.
        binding = ActivityRadioPlayerBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        window.statusBarColor = ContextCompat.getColor(this, ColorIds.statusBar)

        // From API 33 the typed getParcelableExtra overload is used; older versions fall back to
        // the deprecated untyped one.
        radio = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "INTENT_DOMAIN_RADIO_PLAYER",
                Radio::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("INTENT_DOMAIN_RADIO_PLAYER")
        }

        // The header needs radio, which is read just above; later setup only wires views and
        // starts loads.
        observeViewModels()
        setupViews()
        loadBannerAd()
        setupShareButton()
        setupRecentRadios()
        radio?.apply {
            lifecycleScope.launch {
                // flowWithLifecycle collects only while the activity is started, and restarts
                // collection when it starts again.
                radioViewModel.observeFavorite(id)
                    .flowWithLifecycle(
                        lifecycle,
                        Lifecycle.State.STARTED
                    )
                    .collect { isFavorite ->
                        binding.playerControlsFavorite.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@RadioPlayerActivity,
                                if (isFavorite) DrawableIds.icFavorite else DrawableIds.icFavoriteBorder
                            )
                        )
                        // The listener is rebound on each emission so that it captures the latest
                        // isFavorite.
                        binding.playerControlsFavorite.setOnClickListener {
                            if (isFavorite) {
                                AnalyticsTracker.trackRadioAction(title, "remove_favorite_list")
                                // This launch runs in the outer coroutine's scope, so it is
                                // cancelled with the activity's lifecycleScope.
                                launch {
                                    radioViewModel.removeFavorite(id)
                                }
                            } else {
                                AnalyticsTracker.trackRadioAction(title, "add_favorite_list")
                                launch {
                                    radioViewModel.addFavorite(id)
                                }
                                // Adding a favorite also calls prepareForPlayback; removing one
                                // does not.
                                PlaybackControls.prepareForPlayback(this@RadioPlayerActivity)
                            }
                        }
                    }
            }
            // Wi-Fi-only without Wi-Fi skips only autoplay, since the favorite collection above
            // has already been launched.
            if (UserSettings.isWifiOnly(applicationContext) &&
                !AdEligibility.isWifiConnected(applicationContext)
            ) return
            val shouldAutoPlay = UserSettings.shouldAutoPlay(
                context = applicationContext
            )
            if (shouldAutoPlay) {
                playRadio()
            }
        }
    }


    /**
     * Called when the activity is destroyed.
     * Clears the interstitial ad callback and destroys the banner ad.
     */
    override fun onDestroy() {
        // Detaching the callback drops its reference to this activity; the shared ad slot is
        // emptied for every instance.
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
        bannerAd?.destroy()
        bannerAd = null
        super.onDestroy()
    }

    /**
     * Handles options menu item selections.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity but still falls through, so super's result is what is
            // returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when the activity is paused.
     * Pauses the banner ad.
     */
    override fun onPause() {
        bannerAd?.pause()
        super.onPause()
    }

    /**
     * Called when the activity resumes.
     * Resumes the banner ad and loads the interstitial ad if needed.
     */
    override fun onResume() {
        super.onResume()

        // adLoading guards against starting a second load while one is pending; both load callbacks
        // reset it. Loading also needs an empty slot and ad consent.
        if (!adLoading && interstitialAd == null && consentInformation.canRequestAds()) {
            // Loads when the recent-item flag is pending, or when only the play-button flag is;
            // with neither pending nothing loads. Both cases use the recent-item unit key.
            if (!AdPreferences.isInterstitialPending(
                    applicationContext,
                    "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM"
                )
            ) {
                if (AdPreferences.isInterstitialPending(applicationContext, "INTERSTITIAL_PLAY_BUTTON")) {
                    adLoading = true
                    AdPreferences.loadInterstitial(
                        this,
                        "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM",
                        createInterstitialLoadCallback()
                    )
                }
            } else {
                adLoading = true
                AdPreferences.loadInterstitial(
                    this,
                    "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM",
                    createInterstitialLoadCallback()
                )
            }
        }

        // The banner is resumed after the interstitial check, matching the pause in onPause.
        bannerAd?.resume()
    }

    private fun handleMediaMetadataChange(mediaMetadata: MediaMetadataCompat) {
        // Updates apply only when the stored current radio is this screen's radio, so another
        // station's metadata does not replace this header.
        val isCurrentRadio = radio?.let { radio ->
            CurrentRadioStore.getCurrentRadio(applicationContext).id == radio.id
        } ?: false
        val artistString = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        // A missing or empty artist leaves the description set by setupViews.
        if (isCurrentRadio && (artistString?.isNotEmpty() == true)) {
            with(binding.playerHeaderMetadata) {
                visibility = View.VISIBLE
                text = artistString
            }
        }
    }

    private fun handlePlaybackStateChange(playbackState: PlaybackStateCompat) {
        val isCurrentRadio = radio?.let { radio ->
            CurrentRadioStore.getCurrentRadio(applicationContext).id == radio.id
        } ?: false
        // For any other radio the state becomes STATE_NONE, so the button shows play and a tap
        // takes the start-playback branch.
        val state = if (isCurrentRadio) playbackState.state else PlaybackStateCompat.STATE_NONE
        // The spinner is visible only while buffering; every other state hides it.
        binding.playerControlsProgressBar.visibility = if (state == PlaybackStateCompat.STATE_BUFFERING) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.playerControlsPlay.setImageDrawable(
            if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_BUFFERING
            ) {
                ContextCompat.getDrawable(this@RadioPlayerActivity, DrawableIds.icPause)
            } else {
                ContextCompat.getDrawable(this@RadioPlayerActivity, DrawableIds.icPlay)
            }
        )
        // Rebound on each state change; until the first playback state arrives, this class sets no
        // listener on the play button.
        binding.playerControlsPlay.setOnClickListener { onPlayButtonClick(state, this, it) }
    }

}
