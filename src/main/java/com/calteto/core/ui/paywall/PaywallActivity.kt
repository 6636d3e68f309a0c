/*
 * Offers a purchase driven by three LiveData streams from the view model (price, purchase result
 * and pending state), each observed only while this activity is active. The purchase button gets
 * its click handler only once a price arrives, so taps before then do nothing. A successful result
 * opens the success screen and closes this one. The view model also receives this activity's
 * lifecycle events through the observer it supplies.
 */
package com.calteto.core.ui.paywall

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.R
import util.IntentFactory
import paywallviewmodel.PaywallViewModel
import app.databinding.ActivityPaywallBinding

@AndroidEntryPoint(AppCompatActivity::class)
class PaywallActivity : Hilt_PaywallActivity() {

    private val paywallViewModel by viewModels<PaywallViewModel>()

    private lateinit var binding: ActivityPaywallBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        binding.closeButton.setOnClickListener { view ->
            onCloseClicked(view)
        }

        lifecycle.addObserver(paywallViewModel.lifecycleObserver())

        paywallViewModel.price().observe(this) { price ->
            bindPrice(price)
        }

        paywallViewModel.purchaseResult().observe(this) { purchased ->
            onPurchaseResult(purchased)
        }

        paywallViewModel.pending().observe(this) { pending ->
            updatePendingState(pending)
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun bindPrice(price: String) {

        // The price string from the view model is put into the price_format resource as is, with
        // no formatting here.
        binding.purchaseButton.text = String.format(getString(R.string.price_format), price)

        // Each new price sets the listener again and replaces the old one, so repeated price
        // updates never stack handlers.
        binding.purchaseButton.setOnClickListener { view ->
            onPurchaseClicked(view)
        }
    }

    private fun onPurchaseClicked(view: View) {

        // The activity is passed as the context for the purchase, so the view model can start the
        // flow from this screen.
        paywallViewModel.purchase(context = this)
    }

    private fun onPurchaseResult(purchased: Boolean) {

        // A false result is ignored, so the paywall stays open and the user can try again or close
        // it.
        if (purchased) {

            val intent = IntentFactory.paywallSuccessIntent(applicationContext)
            startActivity(intent)

            finish()
        }
    }

    private fun updatePendingState(pending: Boolean) {

        binding.purchasePending.visibility = if (pending) View.VISIBLE else View.GONE
    }
}
