/*
 * Screen for creating or editing the one stored radio alarm. onCreate labels and wires the weekday
 * toggles, reads the new-or-edit flag and radio id from the intent, and then calls refreshView. In
 * edit mode, refreshView loads the saved alarm JSON into the fields and views. The time picker
 * writes hourOfDay and minute through onTimeSet. saveAlarm builds an AlarmRadio from those fields
 * and the checked days, stores it as Gson JSON in UserSettings, and reschedules AlarmJob.
 * deleteAlarm cancels the jobs and removes the stored alarm. The radio id can still change in a
 * coroutine after refreshView has returned.
 */
package com.calteto.core.ui.alarmclock

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import viewmodel.AlarmClockViewModel
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import android.widget.CheckedTextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R
import com.google.gson.Gson
import com.calteto.core.domain.AlarmRadio
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Radio
import resources.Strings
import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import utils.ViewUtils
import utils.UserSettings
import app.alarm.AlarmJob
import media.PlayerItemType
import analytics.AnalyticsTracker
import media.CurrentRadioStore
import ads.log.Logger
import app.databinding.ActivityAlarmClockBinding

/**
 * Hilt injects gson through the Hilt_AlarmClockActivity base when super.onCreate runs. The
 * activity also serves as the TimePickerDialog's listener, so picked times arrive in onTimeSet.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AlarmClockActivity : Hilt_AlarmClockActivity(),
    OnTimeSetListener {
    @Inject
    lateinit var gson: Gson
    private lateinit var binding: ActivityAlarmClockBinding
    /**
     * Zero means no radio has been chosen yet; onCreate checks this value to decide which fallback
     * to try.
     */
    private var radioId: Long = 0
    /**
     * onCreate overwrites this from the intent before refreshView reads it.
     */
    private var isNewAlarm = true
    /**
     * hourOfDay and minute hold the chosen time in 24-hour form. refreshView and onTimeSet write
     * them, and saveAlarm reads them.
     */
    private var hourOfDay = 0
    private var minute = 0

    private val viewModel by viewModels<AlarmClockViewModel>()

    /**
     * Pads both parts to two digits, so hour 7 and minute 5 give "07 : 05".
     */
    private fun formatTime(hour: Int, minute: Int): String = String.format(
        Locale.getDefault(),
        "%02d : %02d", hour, minute
    )

    private fun refreshView() {

        if (isNewAlarm) {
            supportActionBar?.title = getString(Strings.alarmNewTitle)
            // Hour and minute come from two separate Calendar readings.
            hourOfDay = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            minute = Calendar.getInstance()[Calendar.MINUTE]
        } else {
            supportActionBar?.title = getString(Strings.alarmEditTitle)
            // In edit mode, if no alarm string is stored or parsing throws, hourOfDay and minute
            // keep their earlier values (0 on first creation), so the label shows "00 : 00".
            try {
                val alarmJsonStr = UserSettings.getAlarm(applicationContext)
                if (alarmJsonStr != null) {
                    val alarm: AlarmRadio? = gson.fromJson(alarmJsonStr, AlarmRadio::class.java)
                    if (alarm != null) {
                        hourOfDay = alarm.hourOfDay
                        minute = alarm.minute
                        binding.alarmClockRepeat.isChecked = alarm.isRepeat
                        binding.alarmClockDays.visibility =
                            if (alarm.isRepeat) View.VISIBLE else View.GONE
                        // weekDays holds Calendar day constants (SUNDAY through SATURDAY), the
                        // same values saveAlarm writes, so each toggle restores its own day.
                        binding.alarmClockSunday.isChecked = alarm.weekDays.contains(Calendar.SUNDAY)
                        binding.alarmClockMonday.isChecked = alarm.weekDays.contains(Calendar.MONDAY)
                        binding.alarmClockTuesday.isChecked = alarm.weekDays.contains(Calendar.TUESDAY)
                        binding.alarmClockWednesday.isChecked = alarm.weekDays.contains(Calendar.WEDNESDAY)
                        binding.alarmClockThursday.isChecked = alarm.weekDays.contains(Calendar.THURSDAY)
                        binding.alarmClockFriday.isChecked = alarm.weekDays.contains(Calendar.FRIDAY)
                        binding.alarmClockSaturday.isChecked = alarm.weekDays.contains(Calendar.SATURDAY)
                    }
                }
            } catch (e: Exception) {
                Logger.error("Error deserialize JSON alarm string")
            }
        }
        binding.alarmClockTime.text = formatTime(hourOfDay, minute)
        // Click handlers are attached after the time and day states are filled in.
        binding.alarmClockTime.setOnClickListener { view -> showTimePicker(view) }
        binding.alarmClockSave.setOnClickListener { view -> onSaveClicked(view) }
        binding.alarmClockDelete.setOnClickListener { view -> onDeleteClicked(view) }
    }

    private fun showTimePicker(v: View) {
        // The dialog opens at the current hourOfDay and minute and uses 24-hour mode only when the
        // system setting asks for it.
        TimePickerDialog(
            this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar,this, hourOfDay, minute, DateFormat.is24HourFormat(this)
        ).show()
    }

    private fun onSaveClicked(v: View) {
        saveAlarm()
    }

    private fun onDeleteClicked(v: View) {
        deleteAlarm()
    }

    /**
     * The click handler flips the repeat state itself. The days row is shown only while repeat is
     * checked.
     */
    private fun onRepeatToggled(v: View) {
        binding.alarmClockRepeat.toggle()
        binding.alarmClockDays.visibility =
            if (binding.alarmClockRepeat.isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Each day handler only flips the clicked view's check state; saveAlarm reads these states
     * when the user saves.
     */
    private fun toggleWednesday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleThursday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleFriday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleSaturday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleSunday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleMonday(v: View) {
        (v as CheckedTextView).toggle()
    }

    private fun toggleTuesday(v: View) {
        (v as CheckedTextView).toggle()
    }

    /**
     * Jobs are cancelled before the stored alarm is removed. If removeAlarm returns false, the
     * screen stays open and the jobs remain cancelled.
     */
    private fun deleteAlarm() {
        AlarmJob.cancelAllJobs()
        if (UserSettings.removeAlarm(applicationContext)) {
            Toast.makeText(this, getString(Strings.alarmDeleted), Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    private fun saveAlarm() {
        // Cancel running tasks
        AlarmJob.cancelAllJobs()

        // Prepare domain model for serialization and saving
        val isRepeat = binding.alarmClockRepeat.isChecked
        // The list stays empty when repeat is off, and also when repeat is on but no day is
        // checked.
        val weekdays = ArrayList<Int>()
        if (isRepeat) {
            AnalyticsTracker.trackRepeat("yes")
            if (binding.alarmClockSunday.isChecked) {
                weekdays.add(Calendar.SUNDAY)
            }
            if (binding.alarmClockMonday.isChecked) {
                weekdays.add(Calendar.MONDAY)
            }
            if (binding.alarmClockTuesday.isChecked) {
                weekdays.add(Calendar.TUESDAY)
            }
            if (binding.alarmClockWednesday.isChecked) {
                weekdays.add(Calendar.WEDNESDAY)
            }
            if (binding.alarmClockThursday.isChecked) {
                weekdays.add(Calendar.THURSDAY)
            }
            if (binding.alarmClockFriday.isChecked) {
                weekdays.add(Calendar.FRIDAY)
            }
            if (binding.alarmClockSaturday.isChecked) {
                weekdays.add(Calendar.SATURDAY)
            }
        } else {
            AnalyticsTracker.trackRepeat("no")
        }
        // Uses radioId as it stands at save time, which may already include the default radio's id
        // set by the coroutine.
        val alarm: AlarmRadio = AlarmRadio(radioId, hourOfDay, minute, isRepeat, weekdays)

        // Save serialized object
        val alarmJson = gson.toJson(alarm)
        // Gson.toJson returns a String for a non-null object, so the non-null assertion holds
        // here.
        UserSettings.saveAlarm(
            applicationContext, alarmJson!!
        )

        // Start schedule new job
        val calendarAlarm = Calendar.getInstance()
        calendarAlarm.timeInMillis = System.currentTimeMillis()
        // The target is today at the chosen time, moved forward one day if that time is not later
        // than now. At 22:30, an alarm for 07:00 has hour 7 < 22 and goes to tomorrow. One for
        // 22:30 has equal hour and minute 30 <= 30 and also goes to tomorrow. One for 22:45 stays
        // today.
        val currentHour = calendarAlarm[Calendar.HOUR_OF_DAY]
        val currentMinute = calendarAlarm[Calendar.MINUTE]
        calendarAlarm[Calendar.HOUR_OF_DAY] = hourOfDay
        calendarAlarm[Calendar.MINUTE] = minute
        if (hourOfDay < currentHour) {
            calendarAlarm.add(Calendar.DATE, 1)
        } else if (hourOfDay == currentHour) {
            if (minute <= currentMinute) {
                calendarAlarm.add(Calendar.DATE, 1)
            }
        }
        // The delay is taken against a fresh clock reading, so it shrinks by the time spent since
        // calendarAlarm was set to now. Seconds and milliseconds carried over from "now" also
        // remain in the target time.
        AlarmJob.scheduleAlarm(calendarAlarm.timeInMillis - System.currentTimeMillis())

        // Show message about new scheduled alarm and close the screen
        Toast.makeText(this, getString(Strings.alarmSaved), Toast.LENGTH_SHORT)
            .show()
        // Closing the screen only after scheduling means the saved alarm and the job are both in
        // place when it goes away.
        finish()
    }

    /**
     * The intent flags are read near the end, after the day views are wired, so that refreshView
     * can fill in the toggles it needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prepare and configure view elements before it attach to the display
        binding = ActivityAlarmClockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.setupWindow(this, binding.alarmClockRoot)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.alarmClockRepeat.setOnClickListener { view ->
            onRepeatToggled(
                view
            )
        }

        // This array is indexed by the Calendar day constants, so weekDays[Calendar.MONDAY] is the
        // localized Monday name.
        val weekDays =
            DateFormatSymbols.getInstance().weekdays

        // Build localized title for Sunday
        var sunday = weekDays[Calendar.SUNDAY]
        // Uppercases only a lowercase first character in the default locale, so a French "lundi"
        // becomes "Lundi". Names that already start in uppercase are left as they are.
        sunday = sunday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockSunday.text = sunday
        binding.alarmClockSunday.setOnClickListener { view ->
            toggleSunday(
                view
            )
        }

        // Build localized title for Monday
        var monday = weekDays[Calendar.MONDAY]
        monday = monday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockMonday.text = monday
        binding.alarmClockMonday.setOnClickListener { view ->
            toggleMonday(
                view
            )
        }

        // Build localized title for Tuesday
        var tuesday = weekDays[Calendar.TUESDAY]
        tuesday = tuesday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockTuesday.text = tuesday
        binding.alarmClockTuesday.setOnClickListener { view ->
            toggleTuesday(
                view
            )
        }

        // Build localized title for Wednesday
        var wednesday = weekDays[Calendar.WEDNESDAY]
        wednesday = wednesday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockWednesday.text = wednesday
        binding.alarmClockWednesday.setOnClickListener { view ->
            toggleWednesday(
                view
            )
        }

        // Build localized title for Thursday
        var thursday = weekDays[Calendar.THURSDAY]
        thursday = thursday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockThursday.text = thursday
        binding.alarmClockThursday.setOnClickListener { view ->
            toggleThursday(
                view
            )
        }

        // Build localized title for Friday
        var friday = weekDays[Calendar.FRIDAY]
        friday = friday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockFriday.text = friday
        binding.alarmClockFriday.setOnClickListener { view ->
            toggleFriday(
                view
            )
        }

        // Build localized title for Saturday
        var saturday = weekDays[Calendar.SATURDAY]
        saturday = saturday.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        binding.alarmClockSaturday.text = saturday
        binding.alarmClockSaturday.setOnClickListener { view ->
            toggleSaturday(
                view
            )
        }

        // Prepare and process creation data
        this.isNewAlarm = intent.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true)
        radioId = intent.getLongExtra("INTENT_DOMAIN_RADIO_ID", 0L)
        // The radio is chosen in this order: the id from the intent, then the current player item
        // if its type is RADIO, then the view model's default radio. PlayerItemType.valueOf throws
        // if state.type does not name one of its constants.
        if (radioId == 0L) {
            val state: PlayerState =
                CurrentRadioStore.getCurrentRadio(applicationContext)
            if (PlayerItemType.valueOf(state.type) == PlayerItemType.RADIO) {
                radioId = state.id
            }
        }
        // Runs asynchronously. The subtitle is set only when a radio is found, and radioId changes
        // only in the default-radio branch.
        lifecycleScope.launch {
            val radio: Radio?

            if (radioId != 0L) {
                radio = viewModel.getRadio(radioId)
                if (radio != null) {
                    supportActionBar?.subtitle = radio.title
                }
            } else {
                radio = viewModel.getDefaultRadio()
                if (radio != null) {
                    radioId = radio.id
                    supportActionBar?.subtitle = radio.title
                }
            }
        }
        // Called synchronously, so it does not wait for the radio lookup launched above.
        refreshView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation finishes the activity, then still passes the item to super to get the
            // return value.
            android.R.id.home -> {
                finish()
                super.onOptionsItemSelected(item)
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only updates the fields and the label. Nothing is stored until Save is clicked.
     */
    override fun onTimeSet(view: TimePicker?, h: Int, m: Int) {
        hourOfDay = h
        minute = m
        binding.alarmClockTime.text = formatTime(hourOfDay, minute)
    }

}
