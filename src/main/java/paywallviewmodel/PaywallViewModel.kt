package paywallviewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import utils.AdConsentUtils
import javax.inject.Inject

/**
 * The paywall's purchase of the ad-free product through Play Billing: its price, the purchase flow, a pending
 * purchase and the result. Only a completed purchase of the product sets the ad-free flag.
 */
@HiltViewModel
class PaywallViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel(), PurchasesUpdatedListener {
    private val price = MutableLiveData<String>()
    private val pending = MutableLiveData<Boolean>()
    private val purchaseResult = MutableLiveData<Boolean>()
    /**
     * Null until the product query succeeds; until then purchase() does nothing.
     */
    private var productDetails: ProductDetails? = null

    /**
     * Allows purchases to arrive in the PENDING state, which onPurchasesUpdated handles.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /** Connects the billing client when the paywall is created and asks for the product's price; onCleared ends it. */
    private val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The price is queried only after a successful setup; a failed setup leaves
                    // the price unset and purchase() inert.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) queryPrice()
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    fun lifecycleObserver(): LifecycleObserver = observer

    fun price(): LiveData<String> = price

    fun pending(): LiveData<Boolean> = pending

    fun purchaseResult(): LiveData<Boolean> = purchaseResult

    fun purchase(context: Activity) {
        // A tap before the product details arrive does nothing.
        val details = productDetails ?: return
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        billingClient.launchBillingFlow(context, params)
    }

    private fun queryPrice() {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
            val details = detailsList.firstOrNull { it.productId == PRODUCT_ID }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                productDetails = details
                // Posted because the callback may run off the main thread; with no one-time offer,
                // no price is shown.
                details.oneTimePurchaseOfferDetails?.let { price.postValue(it.formattedPrice) }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only a purchase of PRODUCT_ID counts; an error, a cancellation or no matching purchase
        // reports failure.
        val purchase = purchases?.firstOrNull { PRODUCT_ID in it.products }
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            pending.postValue(false)
            purchaseResult.postValue(false)
            return
        }
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // The flag is stored before the result is posted, so whoever reacts to true
                // already sees ad-free.
                AdConsentUtils.setAdFree(context, true)
                pending.postValue(false)
                purchaseResult.postValue(true)
            }
            // Only the pending flag changes; the result waits for a later update.
            Purchase.PurchaseState.PENDING -> pending.postValue(true)
            else -> {
                pending.postValue(false)
                purchaseResult.postValue(false)
            }
        }
    }

    override fun onCleared() {
        // The connection lives as long as the view model.
        billingClient.endConnection()
    }

    companion object {
        /** The in-app product that removes the ads. */
        const val PRODUCT_ID = "remove_ads"
    }
}
