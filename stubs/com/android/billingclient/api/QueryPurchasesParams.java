// Stand-in for Google Play Billing's com.android.billingclient.api.QueryPurchasesParams (README: billing).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        @NonNull
        public Builder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }

        @NonNull
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
