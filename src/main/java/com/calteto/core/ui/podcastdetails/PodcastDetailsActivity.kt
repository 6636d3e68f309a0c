/*
 * Shows one podcast passed in the launching intent: a header with title, artist and artwork, a
 * two-page tab pager, and an options menu with favorite and share actions. The artwork's palette
 * recolors the status bar and header once the image loads. The podcast field, filled in onCreate,
 * is shared by the header, the menu handlers and the pager adapter. A favorite toggle calls
 * invalidateOptionsMenu, which reruns onPrepareOptionsMenu to restart the flow that draws the
 * favorite icon. A true result from the activity view model makes the activity recreate itself.
 */
package com.calteto.core.ui.podcastdetails

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import androidx.viewpager2.adapter.FragmentStateAdapter
import favorites.PodcastFavoritesRepository
import viewmodel.ActivityResultViewModel
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.calteto.core.domain.Podcast
import episodes.ui.EpisodeListFragment
import episodes.EpisodesFragmentFactory
import res.StringResources
import res.ColorResources
import res.DrawableIds
import res.IdResources
import res.MenuResources
import utils.AdConsentUtils
import util.IntentFactory
import playback.PlaybackControls
import analytics.AnalyticsTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.databinding.ActivityPodcastDetailsBinding
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.GlideException

@AndroidEntryPoint(AppCompatActivity::class)
class PodcastDetailsActivity : Hilt_PodcastDetailsActivity() {
    /**
     * Holds a boolean result that makes this activity recreate itself when it turns true.
     */
    private val activityViewModel: ActivityResultViewModel by viewModels()
    private val favoritesRepository: PodcastFavoritesRepository by viewModels()
    /**
     * Stays null when the extra is missing; the header then stays empty and the favorite and share
     * items do nothing.
     */
    private var podcast: Podcast? = null
    /**
     * The icon collector started by the latest onPrepareOptionsMenu, kept so the next call can
     * cancel it.
     */
    private var favoriteIconJob: Job? = null
    private lateinit var binding: ActivityPodcastDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPodcastDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starting color, replaced by the artwork's palette color if the image loads.
        window.statusBarColor = ContextCompat.getColor(this, ColorResources.statusBar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        // API 33 and up use the typed lookup; older versions cast the untyped extra, which throws
        // ClassCastException if the extra holds a non-null value of another type.
        podcast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable("INTENT_DOMAIN_PODCAST", Podcast::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.extras?.get("INTENT_DOMAIN_PODCAST") as Podcast?
        }

        podcast?.let {
            binding.collectionNameText.text = it.collectionName
            binding.artistNameText.text = it.artistName
            // Loading through the application context ties the request to the application's
            // lifecycle rather than this activity's.
            Glide.with(applicationContext)
                .asBitmap()
                .load(it.artworkUrl600)
                .placeholder(ContextCompat.getDrawable(this, DrawableIds.placeholder))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves failure handling to Glide.
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
                    ) = false

                    // Returning false lets Glide still put the bitmap into artworkImage; the
                    // palette runs asynchronously and recolors later.
                    override fun onResourceReady(
                        resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        // Tint the status bar and header with a darkened swatch of the artwork
                        Palette.from(resource).generate { palette ->
                            val color = palette?.vibrantSwatch?.rgb
                                ?: palette?.mutedSwatch?.rgb
                                ?: palette?.dominantSwatch?.rgb

                            color?.let {
                                // Moves each channel 30% toward black, so red 255, green 128, blue
                                // 0 becomes about red 178, green 89, blue 0.
                                val blendedColor = ColorUtils.blendARGB(it, Color.BLACK, 0.3f)
                                window.statusBarColor = blendedColor
                                binding.headerView.setBackgroundColor(blendedColor)
                            }
                        }
                        return false
                    }
                })
                .into(binding.artworkImage)
        }

        // Must follow the podcast lookup, because the adapter reads podcast when it creates its
        // pages.
        binding.viewPager.adapter = PodcastDetailsPagerAdapter(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 1) getString(StringResources.tabEpisodes) else getString(StringResources.tabDetails)
        }.attach()

        // The result is cleared before recreate() so the new instance, which gets the same view
        // model, does not see true again and loop.
        activityViewModel.resultLiveData().observe(this) { changed ->
            if (changed) {
                activityViewModel.clearResult()
                recreate()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Consent is checked each time the menu is built, so invalidating the menu picks up a
        // change.
        if (AdConsentUtils.hasAdConsent(applicationContext)) {
            menuInflater.inflate(MenuResources.menuConsented, menu)
        } else {
            menuInflater.inflate(MenuResources.menuNotConsented, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            IdResources.menuPodcastList -> {
                AnalyticsTracker.trackScreen("podcast_details_list")
                startActivity(IntentFactory.homeIntent(applicationContext))
            }
            IdResources.menuFavorite -> {
                // Without a podcast the item goes straight to the default handling.
                val currentPodcast = podcast ?: return super.onOptionsItemSelected(item)
                lifecycleScope.launch {
                    // toggleFavorite returns the new state, so true means the podcast was just
                    // added.
                    val isFavorite = favoritesRepository.toggleFavorite(currentPodcast.id)
                    if (isFavorite) {
                        AnalyticsTracker.trackFavorite(currentPodcast.collectionName, currentPodcast.artistName, "add_favorite_list")
                        PlaybackControls.prepareForPlayback(this@PodcastDetailsActivity)
                    } else {
                        AnalyticsTracker.trackFavorite(currentPodcast.collectionName, currentPodcast.artistName, "remove_favorite_list")
                    }
                    // Makes onPrepareOptionsMenu run again and restart the icon collector.
                    invalidateOptionsMenu()
                }
            }
            IdResources.menuShare -> {
                podcast?.let {
                    AnalyticsTracker.trackShare("podcast", "podcast_details_list")
                    // With prefix P, collection A and artist B, the text is "P A - B.".
                    val message = getString(StringResources.shareMessagePrefix) + " " + it.collectionName + " - " + it.artistName + "."
                    startActivity(IntentFactory.createShareIntent(applicationContext, message))
                }
            }
        }
        // Every branch, including home, still passes the item to the default handling and returns
        // its result.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        podcast?.let { currentPodcast ->
            favoriteIconJob?.cancel()
            favoriteIconJob = lifecycleScope.launch {
                // Each call replaces the previous collector, which wrote the icon of an older
                // menu. flowWithLifecycle pauses collection below STARTED.
                favoritesRepository.observeIsFavorite(currentPodcast.id).flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { isFavorite ->
                    menu?.findItem(IdResources.menuFavorite)?.icon = ContextCompat.getDrawable(
                        applicationContext,
                        if (isFavorite == true) DrawableIds.favoriteOn else DrawableIds.favoriteOff
                    )
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Being inner, it reads the activity's podcast when a page is created, not when the adapter is
     * built.
     */
    private inner class PodcastDetailsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        /**
         * Two pages, matching the two tab titles set up in onCreate.
         */
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment = when (position) {
            1 -> EpisodesFragmentFactory.create(podcast?.id)
            else -> EpisodeListFragment.newInstance(podcast)
        }
    }
}
