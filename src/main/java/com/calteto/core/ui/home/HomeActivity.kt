/*
 * Hosts the main screen, where a bottom navigation bar switches between four fragments kept in the
 * fragment manager, and runs consent gathering, ad setup and interstitial ads around item clicks.
 * onCreate starts a consent info update, and once consent allows ad requests, MobileAds is
 * initialized once per instance and Firebase Analytics consent is set from the stored TCF purpose
 * string. Interstitial state lives in the companion object, so all instances share it and it
 * outlives recreate(). The public click handlers mark a pending interstitial key and open the
 * item. onResume then loads an ad, and a later click whose key is pending shows it before
 * navigating.
 */
package com.calteto.core.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationBarView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Firebase
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import app.favorites.FavoritesFragment
import com.calteto.core.ui.home.podcast.PodcastFragment
import app.settings.ProfileFragment
import com.calteto.core.ui.home.radio.RadiosFragment
import ads.AdPreferences
import res.StringResources
import common.TestDevices
import res.IdResources
import res.MenuResources
import app.databinding.ActivityHomeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.log.Logger
import analytics.AnalyticsTracker
import utils.AdConsentUtils
import util.IntentFactory
import viewmodel.ActivityResultViewModel
import java.util.concurrent.atomic.AtomicBoolean
import dagger.hilt.android.AndroidEntryPoint

/**
 * Main content screen with bottom navigation between Radios, Podcasts, Favorites and Profile.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Assigned in onCreate before any other use; onRestoreInstanceState and onSaveInstanceState
     * read the bottom bar through it and rely on onCreate having run first.
     */
    private lateinit var binding: ActivityHomeBinding
    /**
     * Scoped to the activity by viewModels(), so its LiveData outlives recreate(); this is why the
     * observer in onCreate clears the result first.
     */
    private val viewModel: ActivityResultViewModel by viewModels()
    /**
     * Created on first access, which is requestConsentUpdate during onCreate;
     * maybeShowInterstitial and onConsentFormResult then query the same object.
     */
    private val consentInformation: ConsentInformation by lazy { UserMessagingPlatform.getConsentInformation(this) }
    /**
     * Per-instance guard for initMobileAds: getAndSet(true) returns false only for the first call,
     * so the later of the two consent checks does nothing. A recreated activity gets a new flag
     * and initializes again.
     */
    private val adsInitStarted = AtomicBoolean(false)

    /**
     * Held statically rather than per instance, so a loaded ad and the loading flag carry over to
     * the activity created by recreate() or a new launch, and onDestroy of one instance clears the
     * ad for all.
     */
    companion object {
        // Non-null means an ad is ready; maybeShowInterstitial skips loading while it is set, and
        // the click handlers null it once it is dismissed or fails to show.
        private var interstitialAd: InterstitialAd? = null
        // True from the start of a load in maybeShowInterstitial until the load callback fires;
        // while it is true no second load is started.
        private var interstitialLoading = false

        // This callback is the only place interstitialLoading goes back to false, so every load
        // started by maybeShowInterstitial must be given it.
        fun createAdCallback(): InterstitialAdLoadCallback =
            object : InterstitialAdLoadCallback() {
                // Only stores the ad; it is shown later by the first click handler that finds its
                // own key pending.
                override fun onAdLoaded(iAd: InterstitialAd) {
                    interstitialAd = iAd
                    interstitialLoading = false
                }

                // Also detaches and drops any previously held ad, so after a failed load the next
                // onResume can start a fresh load if a key is still pending.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd?.setFullScreenContentCallback(null)
                    interstitialAd = null
                    interstitialLoading = false
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Starts the asynchronous consent update; it can also initialize ads at once when consent
        // stored from an earlier session already allows ad requests.
        requestConsentUpdate()
        requestNotificationPermission()
        // Must come before the selectedItemId assignment below: the listener writes the title
        // through supportActionBar, and without an action bar the safe call would skip it.
        setSupportActionBar(binding.toolbar)

        binding.bottomNavigation.setOnItemSelectedListener(NavigationSelectionListener())
        // Assigning the id runs the listener attached just above, which finds or adds the Radios
        // fragment and shows it; a saved selection is applied afterwards by
        // onRestoreInstanceState.
        binding.bottomNavigation.selectedItemId = IdResources.navRadios
        // The ViewModel and its LiveData outlive recreate(), and the new instance's observer
        // receives the current value at once, so the result is cleared before recreating;
        // otherwise a still-true value would recreate again.
        viewModel.resultLiveData().observe(this) {
            if (it) {
                viewModel.clearResult()
                recreate()
            }
        }
    }

    /**
     * Picks the destination by the same shouldShowAds check as the menu: the remove-ads intent
     * while it is true, otherwise carModeIntent.
     */
    private fun openSettingsScreen() {
        if (AdConsentUtils.shouldShowAds(applicationContext)) {
            startActivity(IntentFactory.createRemoveAdsIntent(applicationContext))
        } else {
            startActivity(IntentFactory.carModeIntent(applicationContext))
        }
    }

    /**
     * The layout is chosen each time the menu is created, so a change in shouldShowAds shows up
     * only when the menu is created again, for example after recreate(). Returning true displays
     * the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (AdConsentUtils.shouldShowAds(applicationContext)) {
            menuInflater.inflate(MenuResources.homeAds, menu)
        } else {
            menuInflater.inflate(MenuResources.home, menu)
        }
        return true
    }

    /**
     * interstitialAd is shared by all instances, so destroying this one drops the ready ad for the
     * next; interstitialLoading is left alone, so a load still in flight will set a new ad through
     * its callback.
     */
    override fun onDestroy() {
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
        super.onDestroy()
    }

    /**
     * Returns true for the three handled ids and false for any other, leaving that item to other
     * handlers. actionMain logs a screen view, then starts the same intent as the no-ads branch of
     * openSettingsScreen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == IdResources.actionMain -> {
            AnalyticsTracker.trackScreen("home")
            startActivity(IntentFactory.carModeIntent(applicationContext))
            true
        }
        item.itemId == IdResources.actionSettings -> {
            startActivity(IntentFactory.createSettingsIntent(applicationContext))
            true
        }
        item.itemId == IdResources.actionSettingsScreen -> {
            openSettingsScreen()
            true
        }
        else -> false
    }

    /**
     * Reads back the id written by onSaveInstanceState. getInt gives 0 when the key is absent,
     * which matches no branch, so the Radios tab chosen in onCreate stays. Assigning a known id
     * runs the listener, which hides the current fragment and shows the saved one; any id other
     * than the four tabs is ignored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val activeFragmentItemId = savedInstanceState.getInt("FRAGMENT_ACTIVE_ITEM_ID")
        when {
            activeFragmentItemId == IdResources.navRadios -> {
                binding.bottomNavigation.selectedItemId = IdResources.navRadios
            }
            activeFragmentItemId == IdResources.navPodcasts -> {
                binding.bottomNavigation.selectedItemId = IdResources.navPodcasts
            }
            activeFragmentItemId == IdResources.navFavorites -> {
                binding.bottomNavigation.selectedItemId = IdResources.navFavorites
            }
            activeFragmentItemId == IdResources.navProfile -> {
                binding.bottomNavigation.selectedItemId = IdResources.navProfile
            }
        }
    }

    /**
     * Runs on every return to this screen, for example after the detail screen opened by a click
     * handler, so a key that click marked pending leads to a load here.
     */
    override fun onResume() {
        super.onResume()
        maybeShowInterstitial()
    }

    /**
     * Stores the tab id under the key onRestoreInstanceState reads; the fragment manager saves the
     * fragments themselves, and the listener finds them again by tag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("FRAGMENT_ACTIVE_ITEM_ID", binding.bottomNavigation.selectedItemId)
    }

    /**
     * Asks only on Android 13 and later, where notifications need a runtime grant, and only while
     * the permission is not yet granted.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1000)
        }
    }

    /**
     * Turns the stored TCF purpose consents into the four Firebase consent types. status() grants
     * a type only when every listed purpose is '1', reading purpose n at index n-1. For example,
     * with "1111110", status(1) reads index 0, '1', so GRANTED; status(1, 7) also reads index 6,
     * '0', so DENIED. A purpose past the end of the string gives null from getOrNull and counts as
     * denied.
     */
    private fun setAnalyticsConsent() {
        val analytics = Firebase.analytics
        // The consent form stores the user's choice for each TCF purpose ('1' granted) in the
        // default preferences; with none stored (consent not required) every type is granted.
        val purposes = PreferenceManager.getDefaultSharedPreferences(this).getString("IABTCF_PurposeConsents", null)
        fun status(vararg purpose: Int) =
            if (purposes == null || purpose.all { purposes.getOrNull(it - 1) == '1' }) FirebaseAnalytics.ConsentStatus.GRANTED
            else FirebaseAnalytics.ConsentStatus.DENIED
        // Ad and analytics storage follow purpose 1, ad user data needs purposes 1 and 7, and
        // personalization needs purposes 3 and 4; asMap() produces the map passed to setConsent.
        val consentSettings = ConsentBuilder().apply {
            adStorage = status(1)
            analyticsStorage = status(1)
            adUserData = status(1, 7)
            adPersonalization = status(3, 4)
        }.asMap()
        analytics.setConsent(consentSettings)
    }

    /**
     * Called from both consent checks, and the guard lets only the first one through.
     * Initialization is launched in lifecycleScope on the IO dispatcher, off the main thread, and
     * the request configuration and mute setting are applied after initialize returns.
     */
    private fun initMobileAds() {
        if (adsInitStarted.getAndSet(true)) return
        val configuration: RequestConfiguration = RequestConfiguration.Builder().setTestDeviceIds(TestDevices.testDeviceIds()).build()
        lifecycleScope.launch(Dispatchers.IO) {
            MobileAds.initialize(this@HomeActivity)
            MobileAds.setRequestConfiguration(configuration)
            MobileAds.setAppMuted(true)
        }
        // Runs right after the coroutine is launched, without waiting for initialization to
        // finish.
        maybeShowInterstitial()
    }

    /**
     * Only loads; the click handlers do the showing. It returns while a load is in flight, while
     * an ad is already held, or while consent does not allow ad requests. A load starts when any
     * of the four keys is pending and is always requested under the radio-item key. The loaded ad
     * then serves whichever click handler finds its own key pending.
     */
    private fun maybeShowInterstitial() {
        if (interstitialLoading || interstitialAd != null || !consentInformation.canRequestAds()) return
        if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_RADIO_ITEM") ||
            AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_LIST") ||
            AdPreferences.isInterstitialPending(this, "INTERSTITIAL_FAVORITE_LIST") ||
            AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_FAVORITE_LIST")
        ) {
            // Set before the load call, so close calls from onResume and initMobileAds start only
            // one load.
            interstitialLoading = true
            AdPreferences.loadInterstitial(this, "INTERSTITIAL_RADIO_ITEM", createAdCallback())
        }
    }

    /**
     * Always passes not-under-age. The update result arrives later through the callbacks: success
     * goes to showConsentForm and failure is only logged. The canRequestAds check right after uses
     * consent stored from an earlier session, so on a repeat launch ads and analytics consent
     * start without waiting. When nothing is stored yet, the check after the form result does this
     * work.
     */
    private fun requestConsentUpdate() {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            { showConsentForm() },
            { error -> logConsentError(error) },
        )
        if (consentInformation.canRequestAds()) {
            initMobileAds()
            setAnalyticsConsent()
        }
    }

    /**
     * Loads and shows the form only when the consent state requires it; either way the listener
     * runs, and onConsentFormResult repeats the ad check.
     */
    private fun showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            this,
            { formError -> onConsentFormResult(formError) }
        )
    }

    /**
     * formError is null on success, including when no form was needed. An error is logged but does
     * not stop the check, so ads still start if earlier consent allows them. Repeating both steps
     * is harmless for ads because of adsInitStarted; analytics consent is simply set again.
     */
    private fun onConsentFormResult(formError: FormError?) {
        if (formError != null) {
            Logger.log("Consent form error: ${formError.errorCode} - ${formError.message}")
        }
        if (consentInformation.canRequestAds()) {
            initMobileAds()
            setAnalyticsConsent()
        }
    }

    /**
     * Only logs; ads then start only if the stored-consent check in requestConsentUpdate already
     * passed.
     */
    private fun logConsentError(error: FormError) {
        Logger.log("Consent gathering failed: ${error.errorCode} - ${error.message}")
    }

    /**
     * All four click handlers follow one pattern, each with its own key. With an ad held and the
     * key pending, it attaches a callback, shows the ad and returns, and the podcast opens only
     * when the ad is dismissed or fails to show. Otherwise it marks the key pending and opens the
     * podcast at once. Trace: a first click with no ad sets the key and opens the podcast; on
     * return, onResume loads an ad; the next click finds both, shows the ad, then opens the
     * podcast.
     */
    fun onPodcastFavoriteClicked(podcast: Podcast) {
        interstitialAd?.let { _ ->
            if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_FAVORITE_LIST")) {
                AdPreferences.setInterstitialPending(this, "INTERSTITIAL_PODCAST_FAVORITE_LIST")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    // Runs after the user closes the ad: the used ad is dropped so the next
                    // onResume may load another, clearInterstitialPending is called, and only then
                    // does navigation happen.
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        AdPreferences.clearInterstitialPending(this@HomeActivity)
                        startActivity(IntentFactory.createPodcastIntent(this@HomeActivity, podcast))
                    }

                    // On a show failure, the ad reference is dropped, the callback is detached and
                    // the podcast screen opens at once.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        startActivity(IntentFactory.createPodcastIntent(this@HomeActivity, podcast))
                    }
                })
                // Showing hands control to the ad; the return skips the direct navigation below,
                // so the podcast opens once, from the callback.
                interstitialAd?.show(this)
                return
            }
        }
        // Reached with no ad held or the key not pending; marking the key here lets the next
        // onResume load an ad for a later click.
        if (!AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_FAVORITE_LIST")) {
            AdPreferences.setInterstitialPending(this, "INTERSTITIAL_PODCAST_FAVORITE_LIST")
        }
        startActivity(IntentFactory.createPodcastIntent(this, podcast))
    }

    /**
     * Same flow as onPodcastFavoriteClicked, keyed on the favorite list and opening the radio
     * screen.
     */
    fun onRadioFavoriteClicked(radio: Radio) {
        interstitialAd?.let { _ ->
            if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_FAVORITE_LIST")) {
                AdPreferences.setInterstitialPending(this, "INTERSTITIAL_FAVORITE_LIST")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        AdPreferences.clearInterstitialPending(this@HomeActivity)
                        startActivity(IntentFactory.createRadioIntent(this@HomeActivity, radio))
                    }

                    // Unlike dismissal, a failed show does not call clearInterstitialPending, so
                    // the pending state is left as it was and the next onResume can load again.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        startActivity(IntentFactory.createRadioIntent(this@HomeActivity, radio))
                    }
                })
                interstitialAd?.show(this)
                return
            }
        }
        if (!AdPreferences.isInterstitialPending(this, "INTERSTITIAL_FAVORITE_LIST")) {
            AdPreferences.setInterstitialPending(this, "INTERSTITIAL_FAVORITE_LIST")
        }
        startActivity(IntentFactory.createRadioIntent(this, radio))
    }

    /**
     * Same flow keyed on the podcast list; the four handlers differ only in key and intent.
     */
    fun onPodcastClicked(podcast: Podcast) {
        interstitialAd?.let { _ ->
            if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_LIST")) {
                AdPreferences.setInterstitialPending(this, "INTERSTITIAL_PODCAST_LIST")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        AdPreferences.clearInterstitialPending(this@HomeActivity)
                        startActivity(IntentFactory.createPodcastIntent(this@HomeActivity, podcast))
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        startActivity(IntentFactory.createPodcastIntent(this@HomeActivity, podcast))
                    }
                })
                interstitialAd?.show(this)
                return
            }
        }
        if (!AdPreferences.isInterstitialPending(this, "INTERSTITIAL_PODCAST_LIST")) {
            AdPreferences.setInterstitialPending(this, "INTERSTITIAL_PODCAST_LIST")
        }
        startActivity(IntentFactory.createPodcastIntent(this, podcast))
    }

    /**
     * Same flow with the radio-item key, which is also the key maybeShowInterstitial loads under.
     */
    fun onRadioClicked(radio: Radio) {
        interstitialAd?.let { _ ->
            if (AdPreferences.isInterstitialPending(this, "INTERSTITIAL_RADIO_ITEM")) {
                AdPreferences.setInterstitialPending(this, "INTERSTITIAL_RADIO_ITEM")
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        AdPreferences.clearInterstitialPending(this@HomeActivity)
                        startActivity(IntentFactory.createRadioIntent(this@HomeActivity, radio))
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.setFullScreenContentCallback(null)
                        interstitialAd = null
                        startActivity(IntentFactory.createRadioIntent(this@HomeActivity, radio))
                    }
                })
                interstitialAd?.show(this)
                return
            }
        }
        if (!AdPreferences.isInterstitialPending(this, "INTERSTITIAL_RADIO_ITEM")) {
            AdPreferences.setInterstitialPending(this, "INTERSTITIAL_RADIO_ITEM")
        }
        startActivity(IntentFactory.createRadioIntent(this, radio))
    }

    /**
     * Keeps one fragment per tab attached to the container and switches by hide and show instead
     * of replace, so each tab keeps its state and view while another tab is shown.
     */
    inner class NavigationSelectionListener : NavigationBarView.OnItemSelectedListener {
        /**
         * Each reference is cached on the first selection of its tab; activeFragment is the one
         * currently shown and is hidden at the next switch. A new listener, as after recreate(),
         * starts with all of them null and refills them by tag lookup.
         */
        private var activeFragment: Fragment? = null
        private var radiosFragment: Fragment? = null
        private var podcastFragment: Fragment? = null
        private var favoritesFragment: Fragment? = null
        private var profileFragment: Fragment? = null

        /**
         * Each branch sets the title, gets the tab's fragment, then hides the active fragment and
         * shows this one. Any other id is accepted as a selection with no fragment change.
         * Reselecting the current tab hides and shows the same fragment in one transaction, which
         * leaves it shown.
         */
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when {
                item.itemId == IdResources.navRadios -> {
                    supportActionBar?.title = getString(StringResources.titleRadios)
                    // Looks up by tag first, so a fragment the fragment manager restored after
                    // recreation is reused instead of a duplicate being added. Only when no
                    // fragment of the right type exists is a new one added, hidden, for the next
                    // transaction to show.
                    if (radiosFragment == null) {
                        radiosFragment = supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG")
                        if (radiosFragment is RadiosFragment) {
                            radiosFragment =
                                supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG")
                        } else {
                            radiosFragment = RadiosFragment.newInstance()
                            supportFragmentManager.beginTransaction()
                                .add(IdResources.fragmentContainer, radiosFragment!!, "RADIOS_FRAGMENT_TAG").hide(radiosFragment!!)
                                .commit()
                        }
                    }
                    // Null only on this listener's first selection, when there is nothing to hide
                    // yet.
                    if (activeFragment != null) {
                        supportFragmentManager.beginTransaction().hide(activeFragment!!).show(radiosFragment!!)
                            .commit()
                    } else {
                        supportFragmentManager.beginTransaction().show(radiosFragment!!).commit()
                    }
                    // commit() is asynchronous, but transactions run in commit order, so the add
                    // above completes before this show.
                    activeFragment = radiosFragment
                    return true
                }
                item.itemId == IdResources.navPodcasts -> {
                    supportActionBar?.title = getString(StringResources.titlePodcasts)
                    // Same tag lookup as for Radios, under the podcasts tag.
                    if (podcastFragment == null) {
                        podcastFragment = supportFragmentManager.findFragmentByTag("PODCASTS_FRAGMENT_TAG")
                        if (podcastFragment is PodcastFragment) {
                            podcastFragment =
                                supportFragmentManager.findFragmentByTag("PODCASTS_FRAGMENT_TAG")
                        } else {
                            podcastFragment = PodcastFragment.newInstance()
                            supportFragmentManager.beginTransaction()
                                .add(IdResources.fragmentContainer, podcastFragment!!, "PODCASTS_FRAGMENT_TAG")
                                .hide(podcastFragment!!).commit()
                        }
                    }
                    if (activeFragment != null) {
                        supportFragmentManager.beginTransaction().hide(activeFragment!!).show(podcastFragment!!)
                            .commit()
                    } else {
                        supportFragmentManager.beginTransaction().show(podcastFragment!!).commit()
                    }
                    activeFragment = podcastFragment
                    return true
                }
                item.itemId == IdResources.navFavorites -> {
                    supportActionBar?.title = getString(StringResources.titleFavorites)
                    // Same tag lookup, under the favorites tag.
                    if (favoritesFragment == null) {
                        favoritesFragment = supportFragmentManager.findFragmentByTag("FAVORITES_FRAGMENT_TAG")
                        if (favoritesFragment is FavoritesFragment) {
                            favoritesFragment =
                                supportFragmentManager.findFragmentByTag("FAVORITES_FRAGMENT_TAG")
                        } else {
                            favoritesFragment = FavoritesFragment.newInstance()
                            supportFragmentManager.beginTransaction()
                                .add(IdResources.fragmentContainer, favoritesFragment!!, "FAVORITES_FRAGMENT_TAG")
                                .hide(favoritesFragment!!).commit()
                        }
                    }
                    if (activeFragment != null) {
                        supportFragmentManager.beginTransaction().hide(activeFragment!!).show(favoritesFragment!!)
                            .commit()
                    } else {
                        supportFragmentManager.beginTransaction().show(favoritesFragment!!).commit()
                    }
                    activeFragment = favoritesFragment
                    return true
                }
                item.itemId == IdResources.navProfile -> {
                    supportActionBar?.title = getString(StringResources.titleProfile)
                    // Same tag lookup, under the profile tag.
                    if (profileFragment == null) {
                        profileFragment = supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG")
                        if (profileFragment is ProfileFragment) {
                            profileFragment =
                                supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG")
                        } else {
                            profileFragment = ProfileFragment.newInstance()
                            supportFragmentManager.beginTransaction()
                                .add(IdResources.fragmentContainer, profileFragment!!, "PROFILE_FRAGMENT_TAG").hide(profileFragment!!)
                                .commit()
                        }
                    }
                    if (activeFragment != null) {
                        supportFragmentManager.beginTransaction().hide(activeFragment!!).show(profileFragment!!)
                            .commit()
                    } else {
                        supportFragmentManager.beginTransaction().show(profileFragment!!).commit()
                    }
                    activeFragment = profileFragment
                    return true
                }
                else -> return true
            }
        }
    }
}
