/*
 * Builds the preference screen from a resource and wires each entry to its action.
 * onCreatePreferences seeds a default theme. It shows ad privacy options only when the consent SDK
 * reports them as required and hides the battery entry once the app is already exempt from battery
 * optimization. It then attaches click listeners. Most handlers start an activity or show a dialog
 * and return true to mark the click as handled. The battery dialog is kept in a field so onDestroy
 * can dismiss it.
 */
package app.settings

import analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import helper.AlarmClockHelper
import helper.IntentHelper
import helper.ThemeModeHelper
import ads.log.Logger
import res.StringResources
import res.PreferenceResources
import util.IntentFactory

class SettingsFragment: PreferenceFragmentCompat() {
  /**
   * Holds the last dialog shown by onAvoidSoundClick; each click overwrites it, so only the most
   * recent one is dismissed in onDestroy.
   */
  private var batteryDialog: AlertDialog? = null
  /**
   * Created on first access, which is in onCreatePreferences; requireContext means it must not be
   * read before the fragment is attached.
   */
  private val consentInfo by lazy { UserMessagingPlatform.getConsentInformation(requireContext()) }

  override fun onDestroy() {
    // Dismissed here so a dialog still showing does not outlive the fragment and leak its window.
    batteryDialog?.dismiss()

    super.onDestroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    listView.overScrollMode = View.OVER_SCROLL_NEVER
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(PreferenceResources.settings, rootKey)

    // Choose a default theme when none is stored yet
    val pref = findPreference<ListPreference?>("preference_theme_night_mode")
    if (pref?.value == null) {
      // Index 2 on Android 10 (API Q) and later, index 0 below. setValueIndex does not call the
      // change listener, which is attached only afterwards, so seeding the default neither logs an
      // event nor calls applyThemeMode.
      pref?.setValueIndex(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 2 else 0)
    }
    pref?.setOnPreferenceChangeListener(::onThemeChanged)

    findPreference<Preference>("profile_settings")?.setOnPreferenceClickListener(::onProfileSettingsClick)
    val adPrivacyPref = findPreference<Preference>("profile_ad_privacy_options")
    // The entry stays hidden for any status other than exactly REQUIRED, including when the status
    // is still unknown.
    if (consentInfo.privacyOptionsRequirementStatus === ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
      adPrivacyPref?.isVisible = true
      adPrivacyPref?.setOnPreferenceClickListener(::onAdPrivacyClick)
    } else {
      Logger.debug("Ad Privacy Options not required")
      adPrivacyPref?.isVisible = false
    }

    val avoidSoundPref = findPreference<Preference>("profile_avoid_sound_interruptions")
    val packageName = requireActivity().packageName
    val powerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
    // Checked only when preferences are created, so the entry stays visible after the user grants
    // the exemption until the screen is rebuilt.
    val isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
    avoidSoundPref?.isVisible = !isIgnoring
    avoidSoundPref?.setOnPreferenceClickListener(::onAvoidSoundClick)

    findPreference<Preference>("profile_sleep_timer")?.setOnPreferenceClickListener(::onSleepTimerClick)
    findPreference<Preference>("profile_alarm_clock")?.setOnPreferenceClickListener(::onAlarmClockClick)
    findPreference<Preference>("profile_suggest_radio")?.setOnPreferenceClickListener(::onSuggestRadioClick)
    findPreference<Preference>("profile_feedback")?.setOnPreferenceClickListener(::onFeedbackClick)
  }

  private fun onThemeChanged(preference: Preference, newValue: Any?): Boolean {
    when (newValue) {
      "0" -> AnalyticsTracker.logEvent("light_theme")
      "1" -> AnalyticsTracker.logEvent("dark_theme")
      else -> AnalyticsTracker.logEvent("system_default_theme")
    }

    // The stored value must be a numeric string such as "0" or "1"; returning true lets the
    // preference save newValue.
    ThemeModeHelper.applyThemeMode((newValue as String).toInt())
    return true
  }

  private fun onProfileSettingsClick(preference: Preference): Boolean {
    startActivity(IntentFactory.createSettingsIntent(requireContext()))
    return true
  }

  private fun onAdPrivacyClick(preference: Preference): Boolean {
    // The SDK shows the form itself; the callback gets null when the form closes without error.
    UserMessagingPlatform.showPrivacyOptionsForm(requireActivity(), ::onPrivacyFormError)
    return true
  }

  private fun onPrivacyFormError(formError: FormError?) {
    formError?.let {
      Logger.error("Error loading privacy options form: ${it.message}")
    }
  }

  private fun onAvoidSoundClick(preference: Preference): Boolean {
    AnalyticsTracker.logEvent("avoid_sound_interruptions")
    // Kept in batteryDialog so onDestroy can dismiss it; the click counts as handled whether or
    // not the user confirms.
    batteryDialog = AlertDialog.Builder(requireContext())
      .setTitle(StringResources.avoid_sound_interruptions_title)
      .setMessage(StringResources.avoid_sound_interruptions_message)
      .setPositiveButton(StringResources.open_settings, ::onBatteryDialogConfirm)
      .show()
    return true
  }

  private fun onBatteryDialogConfirm(dialog: DialogInterface, which: Int) {
    startActivity(
      Intent().apply {
        // Opens the system list of battery optimization settings, where the user picks this app,
        // rather than requesting the exemption directly.
        action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
      }
    )
  }

  private fun onSleepTimerClick(preference: Preference): Boolean {
    startActivity(IntentFactory.sleepTimerIntent(requireContext()))
    return true
  }

  private fun onAlarmClockClick(preference: Preference): Boolean {
    AlarmClockHelper.showAlarmClockMenu(requireActivity())
    return true
  }

  private fun onSuggestRadioClick(preference: Preference): Boolean {
    val intent = IntentHelper.suggestRadioIntent(requireContext())
    // resolveActivity gives null when no installed app handles the intent. startActivity is then
    // skipped, avoiding ActivityNotFoundException, and the click still counts as handled.
    if (intent.resolveActivity(requireActivity().packageManager) != null) {
      startActivity(intent)
    }
    return true
  }

  private fun onFeedbackClick(preference: Preference): Boolean {
    val feedbackIntent = IntentHelper.feedbackIntent(requireContext())
    // Same guard as onSuggestRadioClick: if nothing can handle the feedback intent, the click does
    // nothing.
    if (feedbackIntent.resolveActivity(requireActivity().packageManager) != null) {
      startActivity(feedbackIntent)
    }
    return true
  }

  companion object
}
