/*
 * Shows a confirmation screen with a continue button and a home button. Both only finish the
 * activity, so the user returns to whichever screen lies below it in the back stack.
 */
package com.calteto.core.ui.paywall

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.R
import app.databinding.ActivityPaywallSuccessBinding

class PaywallSuccessActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaywallSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPaywallSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Same status bar color as the paywall screen.
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        binding.continueButton.setOnClickListener { view ->
            onContinueClicked(view)
        }

        binding.homeButton.setOnClickListener { view ->
            onHomeClicked(view)
        }
    }

    private fun onContinueClicked(view: View) {
        finish()
    }

    private fun onHomeClicked(view: View) {
        // Finishes exactly as continue does; no separate navigation happens here.
        finish()
    }
}
