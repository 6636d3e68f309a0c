package base

import android.app.Application
import androidx.preference.PreferenceManager
import helper.ThemeModeHelper

/** The application's base: applies the theme stored in the settings at every start. */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The stored value is a string and must parse as an Int, or toInt throws. With no value
        // set, nothing is applied.
        PreferenceManager.getDefaultSharedPreferences(this).getString("preference_theme_night_mode", null)
            ?.let { ThemeModeHelper.applyThemeMode(it.toInt()) }
    }
}
