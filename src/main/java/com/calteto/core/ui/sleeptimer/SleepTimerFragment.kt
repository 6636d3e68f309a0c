/*
 * Shows either a list of sleep durations or a running countdown with a stop button, choosing
 * between them from the end time saved in UserSettings. Picking a row in DurationAdapter calls
 * onDurationSelected, which turns the chosen minutes into an end time, records it in
 * SleepTimerStore and UserSettings, then calls updateTimerState to switch views and start a
 * CountDownTimer. The stop button resets both stores and refreshes the views the same way. The
 * persisted end time carries the state across view recreation: the timer goes away with the view
 * and is rebuilt from that value in onResume.
 */
package com.calteto.core.ui.sleeptimer

import adapters.DurationAdapter
import analytics.AnalyticsTracker
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentSleepTimerBinding
import listeners.DurationSelectionListener
import resources.ArrayResources
import timer.SleepTimerStore
import utils.AdEligibility
import utils.UserSettings
import java.util.Locale
import java.util.concurrent.TimeUnit

class SleepTimerFragment : Fragment(), DurationSelectionListener {

    // Define variables
    private var binding: FragmentSleepTimerBinding? = null
    /**
     * At most one timer is held; updateTimerState cancels the old one before assigning a new one,
     * so two timers never write the countdown text at once.
     */
    private var countDownTimer: CountDownTimer? = null
    companion object {
        fun newInstance(): SleepTimerFragment = SleepTimerFragment()
    }


    // Private methods
    private fun requireBinding() = checkNotNull(binding)
    /**
     * An end time of 0 means no timer is set, so the duration list is shown; any other value shows
     * the stop group and counts down from now to that end, ticking once per second.
     */
    private fun updateTimerState() {
        // Make sure we have a countdown
        val endTime: Long = UserSettings.getSleepTimerEnd(requireContext())

        if (endTime == 0L) {
            requireBinding().sleepTimerRecyclerView.visibility = View.VISIBLE
            requireBinding().sleepTimerStopGroup.visibility = View.GONE

        } else {
            requireBinding().sleepTimerRecyclerView.visibility = View.GONE
            requireBinding().sleepTimerStopGroup.visibility = View.VISIBLE


            // Prepare the duration
            countDownTimer?.cancel()
            // The duration is taken from the current clock on each call, so a call after a resume
            // counts only the time still left. An end time already in the past gives a
            // non-positive duration, and CountDownTimer then finishes straight away, bringing the
            // list back.
            countDownTimer = object : CountDownTimer(endTime - System.currentTimeMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Each field is the remainder below the next larger unit: 5,025,000 ms gives 1
                    // hour, 83 − 60 = 23 minutes and 5,025 − 4,980 = 45 seconds, shown as
                    // 01:23:45.
                    val hours: Long = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours)
                    val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    requireBinding().sleepTimerCountdown.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                }

                // Only the views are switched here; the stored end time is left as it is.
                override fun onFinish() {
                    requireBinding().sleepTimerRecyclerView.visibility = View.VISIBLE
                    requireBinding().sleepTimerStopGroup.visibility = View.GONE
                }
            }.start()
        }
    }
    /**
     * Both stores are reset before updateTimerState reads the end time back, so the view choice is
     * made from the cleared setting.
     */
    private fun onStopClick(v: View) {
        SleepTimerStore.reset()
        UserSettings.clearSleepTimer(requireContext())
        countDownTimer?.cancel()
        updateTimerState()
    }


    // Override methods
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate view
        binding = FragmentSleepTimerBinding.inflate(inflater, container,false)
        return requireBinding().root
    }
    /**
     * The timer is cancelled here and in onDestroyView. Its callbacks use requireBinding(), which
     * throws once the binding is null; onResume starts it again.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Destroy checks
        countDownTimer?.cancel()
    }
    override fun onDestroyView() {
        super.onDestroyView()

        // Destroy checks
        countDownTimer?.cancel()
        binding = null
    }
    /**
     * Rows hold minute counts as strings: a row of "30" becomes 30 × 60 × 1000 = 1,800,000 ms, and
     * the end time is that far past now. A row that is not a whole number makes toLong throw
     * NumberFormatException.
     */
    override fun onDurationSelected(position: Int) {
        // Prepare a selection
        val sleepArray = resources.getStringArray(ArrayResources.sleepTimerDurations)
        val selectedDuration: String = sleepArray[position]
        AnalyticsTracker.trackSleepTimer(selectedDuration)
        val newDuration: Long = selectedDuration.toLong() * 60 * 1000
        SleepTimerStore.reset()
        SleepTimerStore.setDuration(newDuration)
        val endTime = System.currentTimeMillis() + newDuration
        UserSettings.setSleepTimerEnd(requireContext(), endTime)
        updateTimerState()
    }
    /**
     * Because the timer is cancelled whenever the view goes away, resuming rebuilds both the view
     * state and the countdown from the saved end time.
     */
    override fun onResume() {
        super.onResume()

        // Make sure we have the update status
        updateTimerState()
    }
    /**
     * The fragment passes itself to DurationAdapter as the listener, so row taps reach
     * onDurationSelected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the banner
        AdEligibility.showBanner(requireContext(), requireBinding().bannerContainer)

        // Execute view actions
        requireBinding().apply {

            // Default values for recycler view
            val recyclerView: RecyclerView = requireBinding().sleepTimerRecyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.setHasFixedSize(true)
            recyclerView.addItemDecoration(AdEligibility.createItemDecoration(requireContext()))

            // Add a new adapter
            recyclerView.adapter = DurationAdapter(requireContext(), this@SleepTimerFragment)

            // Define a listener
            sleepTimerStopButton.setOnClickListener(View.OnClickListener(::onStopClick))

        }
    }
}
