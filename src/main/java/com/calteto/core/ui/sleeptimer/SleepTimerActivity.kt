/*
 * Hosts SleepTimerFragment as the whole content view.
 */
package com.calteto.core.ui.sleeptimer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The screen that hosts the sleep timer. */
class SleepTimerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the old fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SleepTimerFragment()).commit()
        }
    }
}
