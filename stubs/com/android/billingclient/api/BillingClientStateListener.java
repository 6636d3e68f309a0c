// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener (README: billing).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);
    void onBillingServiceDisconnected();
}
