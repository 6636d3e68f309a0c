package helper

import androidx.appcompat.app.AppCompatDelegate

/** The theme preference's values: 0 light, 1 dark, anything else follows the system. */
object ThemeModeHelper {
    /**
     * Any value other than 0 or 1, such as 2 or -1, follows the system.
     */
    fun applyThemeMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
