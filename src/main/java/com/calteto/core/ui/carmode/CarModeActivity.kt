/*
 * Full-screen car-mode player screen that mirrors current playback from two streams of
 * RadioPlaybackController. One stream says which radio or episode is current, and the other
 * carries the media-session playback state. A player-state change looks the item up in a
 * coroutine, binds its title, subtitle and artwork, and stores a media parcel of it in
 * currentMediaItem. A playback-state change updates the spinner, the play/pause icon and the
 * button's action. Play sends the stored parcel through the injected MediaSessionConnection, so
 * nothing plays until some item has been bound.
 */
package com.calteto.core.ui.carmode

import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.radio.playback.RadioPlaybackController

import com.bumptech.glide.Glide
import com.iab.omid.library.applovin.adsession.media.lcg.MiscStringConstants
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Radio

import res.StringResources
import res.DrawableIds

import utils.AdEligibility
import utils.UserSettings
import util.AvatarColors
import util.IntentFactory

import kotlinx.coroutines.launch

import app.databinding.ActivityCarModeBinding

import media.MediaItemFactory
import media.MediaSessionConnection
import media.PlayerItemType
import media.RadioMediaParcel

@AndroidEntryPoint(AppCompatActivity::class)
class CarModeActivity : Hilt_CarModeActivity() {

    private lateinit var binding: ActivityCarModeBinding
    private val viewModel: RadioPlaybackController by viewModels()
    /**
     * Set by bindRadio and bindEpisode; while it is still null, a play tap passes the checks but
     * sends nothing.
     */
    private var currentMediaItem: RadioMediaParcel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCarModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.statusBarColor = Color.BLACK

        // Both observers are tied to this activity's lifecycle, so updates arrive only while it is
        // at least started and stop when it is destroyed.
        viewModel.playerState.observe(this, ::handlePlayerStateChange)
        viewModel.playbackState.observe(this, ::handlePlaybackStateChange)

        binding.primaryButton.setOnClickListener {
            startActivity(IntentFactory.carModeFavoritesIntent(applicationContext))
        }

        binding.secondaryButton.setOnClickListener {
            startActivity(IntentFactory.searchIntent(applicationContext))
        }

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    private fun handlePlayerStateChange(playerState: PlayerState) {
        // Lookups run in lifecycleScope and are cancelled with the activity; two quick state
        // changes may bind in the order their lookups finish.
        lifecycleScope.launch {
            // valueOf throws IllegalArgumentException for a type string that names no
            // PlayerItemType constant; any constant other than RADIO or PODCAST falls back to the
            // last played radio.
            when (PlayerItemType.valueOf(playerState.type)) {
                PlayerItemType.RADIO -> {
                    // A null lookup result leaves whatever item was bound before on screen and in
                    // currentMediaItem.
                    viewModel.getRadioById(playerState.id)?.let {
                        bindRadio(it)
                    }
                }
                PlayerItemType.PODCAST -> {
                    viewModel.getEpisodeById(playerState.id)?.let {
                        bindEpisode(it)
                    }
                }
                else -> {
                    viewModel.getLastPlayedRadio()?.let {
                        bindRadio(it)
                    }
                }
            }
        }
    }

    private fun handlePlaybackStateChange(playbackStateCompat: PlaybackStateCompat) {
        // Only buffering shows the spinner; every other state hides it.
        binding.progressBar.visibility = if (playbackStateCompat.state == PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE
        binding.playPauseButton.setImageDrawable(
            when (playbackStateCompat.state) {
                // Buffering shows the pause icon like playing, because a tap then cancels the
                // pending load.
                PlaybackStateCompat.STATE_BUFFERING ->
                    ContextCompat.getDrawable(this, DrawableIds.pauseIcon)
                PlaybackStateCompat.STATE_PLAYING ->
                    ContextCompat.getDrawable(this, DrawableIds.pauseIcon)
                else -> ContextCompat.getDrawable(this, DrawableIds.playIcon)
            }
        )

        // The listener is replaced on every state change and captures that state, so a tap acts on
        // the last observed state rather than querying the session.
        binding.playPauseButton.setOnClickListener {
            when(playbackStateCompat.state) {
                PlaybackStateCompat.STATE_BUFFERING -> {
                    // Buffering is stopped rather than paused, dropping the load in progress.
                    mediaSessionConnection.transportControls?.stop()
                }
                PlaybackStateCompat.STATE_PLAYING -> {
                    mediaSessionConnection.transportControls?.pause()
                }
                else -> {
                    // Checks run in order: no network at all, then the Wi-Fi-only setting without
                    // Wi-Fi; either one shows a short toast and sends nothing.
                    if (!AdEligibility.isNetworkConnected(this@CarModeActivity)) {
                        Toast.makeText(this@CarModeActivity, getString(StringResources.errorNotAvailable), Toast.LENGTH_SHORT).show()
                    } else if (UserSettings.isWifiOnly(this@CarModeActivity) &&
                        !AdEligibility.isWifiConnected(this@CarModeActivity)) {
                        Toast.makeText(this@CarModeActivity, getString(StringResources.errorNotPermitted), Toast.LENGTH_SHORT).show()
                    } else {
                        currentMediaItem?.let {
                            val bundle = Bundle()
                            bundle.putParcelable("INTENT_MEDIA_ITEM", it)
                            // Play is sent as a custom action carrying the stored item, so the
                            // session prepares exactly what this screen shows; the action name and
                            // extra key are plain strings that the session's handler must use too.
                            mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", bundle)
                        }
                    }
                }
            }
        }
    }

    private fun bindRadio(radio: Radio) {
        currentMediaItem = MediaItemFactory.createRadioItem(this@CarModeActivity, radio)
        binding.title.text = radio.title
        binding.subtitle.text = radio.description

        // getIdentifier returns 0 when this package has no drawable named by radio.image, and that
        // 0 selects the letter avatar below.
        val imageId = resources.getIdentifier(radio.image, MiscStringConstants.drawableType, packageName)
        if (imageId != 0) {
            binding.imageText.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
            Glide.with(applicationContext).load(imageId).into(binding.image)
        } else {
            // No bundled image: show the first letter of the title on a colored background
            binding.image.visibility = View.GONE
            binding.imageText.visibility = View.VISIBLE
            // An empty title shows no letter.
            binding.imageText.text = radio.title.take(1)
            // For an empty title, firstOrNull gives null and the space fallback still lets
            // colorFor pick a color.
            binding.imageText.setBackgroundColor(AvatarColors.colorFor(applicationContext, radio.title.firstOrNull() ?: ' '))
        }
    }

    private fun bindEpisode(episode: Episode) {
        currentMediaItem = MediaItemFactory.createEpisodeItem(this@CarModeActivity,
            episode
        )
        binding.title.text = episode.title
        binding.subtitle.text = episode.podcast.collectionName

        // Episodes always load episode.image with no letter fallback, so a letter avatar left from
        // a previously bound radio is hidden here.
        binding.imageText.visibility = View.GONE
        binding.image.visibility = View.VISIBLE
        Glide.with(applicationContext).load(episode.image).into(binding.image)
    }

    /** Injected by Hilt in onCreate; the play/pause taps send their commands through it. */
    @Inject
    lateinit var mediaSessionConnection: MediaSessionConnection
}
