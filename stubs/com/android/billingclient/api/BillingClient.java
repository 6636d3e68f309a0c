// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (README): the store app that the
// real client talks to cannot be had. This one lists every queried product at the price of its own setting
// (standInPrice), answers every purchase flow USER_CANCELED (unpaid); only a test's call to completePurchaseForTest
// completes a purchase. Like the real client, one whose connection was ended cannot be started again.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The stand-in's own setting: the formatted price it lists for every product. */
    public static volatile String standInPrice = "$1.99";

    private static final Set<BillingClient> connected = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private boolean closed;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    /**
     * Setup always succeeds here, and onBillingServiceDisconnected is never called, unlike the
     * real client, whose service can drop.
     */
    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        if (closed) {
            mainHandler.post(() -> stateListener.onBillingSetupFinished(
                    new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Client is already closed and cannot be re-opened.")));
            return;
        }
        ready = true;
        connected.add(this);
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        closed = true;
        connected.remove(this);
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType, standInPrice));
            }
        }
        BillingResult result = result();
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    /** The flow "opens" and the user leaves it unpaid: the listener hears USER_CANCELED with no purchase. */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (ready) mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result();
    }

    /**
     * Tests only: completes a paid purchase of an in-app product, as the store would after payment, and reports it to
     * the connected clients of the same application.
     */
    @VisibleForTesting
    public static void completePurchaseForTest(@NonNull Context context, @NonNull String productId) {
        for (BillingClient client : connected) {
            if (client.context == context.getApplicationContext()) {
                List<Purchase> purchases = Collections.singletonList(new Purchase(productId));
                client.mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
            }
        }
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }
}
