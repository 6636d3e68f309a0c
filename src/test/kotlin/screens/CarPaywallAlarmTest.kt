/*
 * Runs the app's screens end to end under Robolectric with the real App instance. The screens are
 * car mode and its favourites list, the paywall and its success screen, the alarm clock and its
 * job, the home menu and its head genres, the sleep timer, and the push message service. Tests
 * that need data open the seeded catalogue and close it at the end. Tests that send playback
 * commands first call connectSession, then read what the app's session connection sent through
 * sentControls. waitUntil mixes main-looper idling with real sleeps for work that finishes on
 * other threads.
 */
package screens

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.media.session.MediaController
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import app.R
import app.alarm.AlarmJob
import com.calteto.core.domain.AlarmRadio
import com.calteto.core.service.MediaService
import com.calteto.core.service.MessagingService
import com.calteto.core.ui.alarmclock.AlarmClockActivity
import com.calteto.core.ui.carmode.CarModeActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.settings.SettingsActivity
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivity
import com.calteto.core.ui.paywall.PaywallActivity
import com.calteto.core.ui.paywall.PaywallSuccessActivity
import com.calteto.core.ui.sleeptimer.SleepTimerActivity
import com.android.billingclient.api.BillingClient
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.createForTest
import com.evernote.android.job.runForTest
import com.google.gson.Gson
import entity.FavoriteEntity
import com.jaldelio.radiofmisrael.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import media.MediaItemFactory
import media.RadioMediaParcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import paywallviewmodel.PaywallViewModel
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTransportControls
import testing.SeededCatalogue
import media.CurrentRadioStore
import util.IntentFactory
import utils.AdConsentUtils
import utils.UserSettings
import java.time.Duration
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class CarPaywallAlarmTest {
    /**
     * The cast requires the test application to be the app's App class, whose repositories and
     * session connection the tests use.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Polls for at most 20 s. Each pass idles 20 ms of main-looper time and then sleeps 10 ms of
     * real time so IO threads can finish.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** A connected network, and the media service bound for the app's session connection. */
    private fun connectSession(): MediaService {
        // The internet capability is added to the active network's capabilities. After that,
        // binding to MediaService returns the binder this service gives for the browser interface.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        return service
    }

    /** What the app's session connection sends: the platform session is a stub under Robolectric. */
    private fun sentControls(): ShadowTransportControls {
        // Transport controls appear once the connection has connected. The private mediaController
        // is then read by reflection, and the shadow of its platform transport controls records
        // the last custom action and its arguments.
        val connection = app.mediaSessionConnection.get()
        waitUntil { connection.transportControls != null }
        val controller = connection.javaClass.getDeclaredField("mediaController").apply { isAccessible = true }
            .get(connection) as MediaControllerCompat
        return Shadow.extract((controller.mediaController as MediaController).transportControls)
    }

    /**
     * Throws NullPointerException when the id is not in the activity's layout.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * Returns 0 while the list has no adapter.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    @Test
    fun carModeShowsTheCurrentRadioAndItsButtonsOpenFavouritesAndSearch() {
        // Radio 2 is read from the seed and saved as the current radio before the screen opens, so
        // car mode shows its title, City Rock.
        val db = SeededCatalogue.open(app)
        val radio = runBlocking(Dispatchers.IO) { app.radioRepository.getRadio(2) }!!
        CurrentRadioStore.save(app, MediaItemFactory.createRadioItem(app, radio))
        connectSession()

        val activity = Robolectric.buildActivity(CarModeActivity::class.java, Intent(app, CarModeActivity::class.java)).setup().get()
        waitUntil { activity.view<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("City Rock", activity.view<TextView>(R.id.title).text)
        val sent = sentControls()
        // Play/pause sends PREPARE_ACTION with the current radio under INTENT_MEDIA_ITEM, so the
        // id read back is 2.
        activity.view<View>(R.id.playPauseButton).performClick()
        waitUntil { sent.customAction == "PREPARE_ACTION" }
        assertEquals(2L, sent.customActionArgs!!.getParcelable("INTENT_MEDIA_ITEM", RadioMediaParcel::class.java)!!.id)

        // nextStartedActivity removes the intent it returns, so each check reads the activity
        // started by the click just before it.
        activity.view<View>(R.id.primaryButton).performClick()
        assertEquals(CarModeFavoritesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.view<View>(R.id.secondaryButton).performClick()
        assertEquals("com.calteto.core.ui.search.SearchActivity", shadowOf(activity).nextStartedActivity.component?.className)
        activity.view<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
        db.close()
    }

    @Test
    fun carFavouritesListsRadiosAndFavouritePodcastsAndAPodcastOpensItsDetails() {
        val db = SeededCatalogue.open(app)
        // One favourite is stored for 1001, so the podcast list is expected to hold exactly one
        // row.
        runBlocking(Dispatchers.IO) { db.favoriteDao().insert(FavoriteEntity(true, 1001)) }
        connectSession()
        val activity = Robolectric.buildActivity(CarModeFavoritesActivity::class.java, IntentFactory.carModeFavoritesIntent(app)).setup().get()
        val radios = activity.view<RecyclerView>(R.id.radioRecyclerView)
        val podcasts = activity.view<RecyclerView>(R.id.podcastRecyclerView)
        // childCount > 0 waits until that row is laid out, because the adapter can report 1 before
        // any child view exists to click.
        waitUntil { radios.count() > 0 && podcasts.count() == 1 && podcasts.childCount > 0 }

        podcasts.getChildAt(0).performClick()
        assertEquals("com.calteto.core.ui.podcastdetails.PodcastDetailsActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        // Opening the podcast details also finishes the favourites screen.
        assertTrue(activity.isFinishing)
        db.close()
    }

    @Test
    fun carModeOpensFromTheHomeMenu() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup().get()
        // The actionMain menu item starts car mode.
        shadowOf(home).clickMenuItem(R.id.actionMain)
        assertEquals(CarModeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun paywallShowsThePriceAndAnUnpaidPurchaseLeavesTheAppWithAds() {
        // a rotation keeps the view model and its billing client, which brings the price again
        val activity = Robolectric.buildActivity(PaywallActivity::class.java, IntentFactory.createRemoveAdsIntent(app)).setup()
            .recreate().get()
        // The wait ends once the button text contains the billing client's price, which shows the
        // recreated activity received it.
        val button = activity.view<TextView>(R.id.purchaseButton)
        waitUntil { button.text.contains(BillingClient.standInPrice) }

        // A click that completes no purchase leaves the screen open, keeps the app with ads, and
        // keeps the pending indicator hidden.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(AdConsentUtils.isAdFree(app))
        assertEquals(View.GONE, activity.view<View>(R.id.purchasePending).visibility)

        activity.view<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCompletedPurchaseSetsAdFreeAndOpensTheSuccessScreen() {
        val activity = Robolectric.buildActivity(PaywallActivity::class.java, IntentFactory.createRemoveAdsIntent(app)).setup().get()
        waitUntil { activity.view<TextView>(R.id.purchaseButton).text.contains(BillingClient.standInPrice) }
        // A purchase of the paywall's product id is reported. After the looper has run, the app is
        // ad free, the paywall finishes and it starts the success screen.
        BillingClient.completePurchaseForTest(app, PaywallViewModel.PRODUCT_ID)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdConsentUtils.isAdFree(app))
        assertTrue(activity.isFinishing)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaywallSuccessActivity::class.java.name, started.component?.className)
        // The success screen is built from the same intent the paywall started.
        val success = Robolectric.buildActivity(PaywallSuccessActivity::class.java, started).setup().get()
        success.view<View>(R.id.continueButton).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun alarmClockSavesTheDefaultRadioAlarmAndSchedulesTheJob() {
        val db = SeededCatalogue.open(app)
        val activity = Robolectric.buildActivity(AlarmClockActivity::class.java, Intent(app, AlarmClockActivity::class.java)).setup().get()
        // A subtitle on the action bar is the signal the screen waits for before it saves.
        waitUntil { activity.supportActionBar?.subtitle != null }

        activity.view<View>(R.id.alarmClockSave).performClick()
        // The alarm is stored as JSON. A non-zero radioId shows that a radio was chosen without
        // the user picking one, and the alarm does not repeat.
        val alarm = Gson().fromJson(UserSettings.getAlarm(app), AlarmRadio::class.java)
        assertNotEquals(0L, alarm.radioId)
        assertFalse(alarm.isRepeat)
        // Saving schedules exactly one job request under ALARM_CLOCK_JOB, and cancelAllJobs
        // removes it again at the end of the test.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("ALARM_CLOCK_JOB").size)
        assertTrue(activity.isFinishing)
        AlarmJob.cancelAllJobs()
        db.close()
    }

    @Test
    fun theSettingsAlarmEntryOpensTheStoredAlarmForEditing() {
        val db = SeededCatalogue.open(app)
        // The stored 7 and 5 are what the editor is expected to show as 07 : 05.
        UserSettings.saveAlarm(app, Gson().toJson(AlarmRadio(3, 7, 5, false, mutableListOf())))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, IntentFactory.createSettingsIntent(app)).setup().get()
        // Idling lets the settings fragment attach before it is looked up in settings_container.
        shadowOf(Looper.getMainLooper()).idle()
        (settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat)
            .findPreference<Preference>("profile_alarm_clock")!!.performClick()

        // The alarm screen is built from the intent that the preference click started. With an
        // alarm stored, its title is the edit string.
        val activity = Robolectric.buildActivity(AlarmClockActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        waitUntil { activity.view<TextView>(R.id.alarmClockTime).text == "07 : 05" }
        assertEquals(app.getString(R.string.alarmEditTitle), activity.supportActionBar?.title)
        db.close()
    }

    @Test
    fun anAlarmOnAColdStartPlaysTheAlarmRadioAndClearsAOneShotAlarm() {
        val db = SeededCatalogue.open(app)
        val service = connectSession()
        // The alarm for radio 3 is stored with false in the fourth place, and the job is expected
        // to remove it once it has run.
        UserSettings.saveAlarm(app, Gson().toJson(AlarmRadio(3, 7, 0, false, mutableListOf())))

        // no screen and no session connection yet: android-job makes and runs the job on a thread without a Looper
        val result = CompletableFuture.supplyAsync {
            // createForTest makes the job through the App's creator, and runForTest runs it with
            // an exact delay of 1000 ms, off the main thread.
            runForTest(createForTest("ALARM_CLOCK_JOB")!!, app, JobRequest.Builder("ALARM_CLOCK_JOB").setExact(1000).build())
        }
        // While this waits on the job's thread, it keeps idling the main looper so anything the
        // job posts there can run.
        waitUntil { result.isDone }
        assertEquals(Job.Result.SUCCESS, result.get())
        val sent = sentControls()
        waitUntil { sent.customAction == "PREPARE_ACTION" }
        assertEquals(3L, sent.customActionArgs!!.getParcelable("INTENT_MEDIA_ITEM", RadioMediaParcel::class.java)!!.id)
        // The alarm has been removed from the settings once the job has run.
        assertNull(UserSettings.getAlarm(app))
        // handed on to the service's session, it makes the radio the current item
        val callback = MediaService::class.java.getDeclaredField("sessionCallback").apply { isAccessible = true }
            .get(service) as MediaSessionCompat.Callback
        // The recorded action and arguments are passed on to the service's private session
        // callback.
        callback.onCustomAction(sent.customAction, sent.customActionArgs)
        waitUntil { CurrentRadioStore.getCurrentRadio(app).id == 3L }
        // onStop ends the playback that the passed-on prepare started, before the database is
        // closed.
        callback.onStop()
        db.close()
    }

    @Test
    fun aHomeOpenedBeforeTheFirstSeedShowsTheHeadGenresOnceTheyAreStored() {
        // No seeded database is opened first, so the head genres row starts without Music. The
        // wait passes only once stored genres reach the home screen.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup().get()
        val genres = home.view<ViewGroup>(R.id.headGenres)
        waitUntil { (0 until genres.childCount).any { (genres.getChildAt(it) as TextView).text == "Music" } }
    }

    @Test
    fun sleepTimerStartsTheCountdownOnADurationAndStopClearsIt() {
        val activity = Robolectric.buildActivity(SleepTimerActivity::class.java, IntentFactory.sleepTimerIntent(app)).setup().get()
        val list = activity.view<RecyclerView>(R.id.sleepTimerRecyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        // The first duration row starts the timer, and a second of looper time lets the countdown
        // tick.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(UserSettings.getSleepTimerEnd(app) > System.currentTimeMillis())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.sleepTimerStopGroup).visibility)
        assertTrue(activity.view<TextView>(R.id.sleepTimerCountdown).text.startsWith("00:0"))

        // another screen over it on the back stack: the countdown stops with the view and starts again on return
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Popping the back stack brings the timer view back, and after another second the
        // countdown must show again.
        activity.supportFragmentManager.popBackStack()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.view<TextView>(R.id.sleepTimerCountdown).text.startsWith("00:0"))

        // Stop resets the stored end to 0 and shows the duration list again.
        activity.view<View>(R.id.sleepTimerStopButton).performClick()
        assertEquals(0L, UserSettings.getSleepTimerEnd(app))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.sleepTimerRecyclerView).visibility)
    }

    @Test
    fun aPushMessagePostsANotificationWithItsTitleAndBody() {
        // The intent carries the title and body under the keys the messaging service reads.
        val message = Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MessagingService::class.java)
            .putExtra("gcm.n.title", "New station").putExtra("gcm.n.body", "Jazz FM is on air")
        // startCommand delivers the intent to the service, and exactly one notification is
        // expected to be posted.
        Robolectric.buildService(MessagingService::class.java, message).create().startCommand(0, 1)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New station", shadowOf(posted).contentTitle)
        assertEquals("Jazz FM is on air", shadowOf(posted).contentText)
        // Tapping the notification opens the home screen's component.
        assertEquals(IntentFactory.homeIntent(app).component?.className,
            shadowOf(posted.contentIntent).savedIntent.component?.className)
    }
}
