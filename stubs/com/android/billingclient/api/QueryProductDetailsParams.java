// Stand-in for Google Play Billing's com.android.billingclient.api.QueryProductDetailsParams (README: billing).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Product> productList = new ArrayList<>();

        @NonNull
        public Builder setProductList(@NonNull List<Product> products) {
            productList.clear();
            productList.addAll(products);
            return this;
        }

        @NonNull
        public QueryProductDetailsParams build() {
            // Builds with an empty or mixed-type list here, unlike Play Billing, which rejects
            // both with IllegalArgumentException.
            return new QueryProductDetailsParams(new ArrayList<>(productList));
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            @NonNull
            public Builder setProductId(@NonNull String productId) {
                this.productId = productId;
                return this;
            }

            @NonNull
            public Builder setProductType(@NonNull String productType) {
                this.productType = productType;
                return this;
            }

            @NonNull
            public Product build() {
                // Missing ids or types pass here, unlike Play Billing, whose build throws when
                // either is absent.
                return new Product(productId, productType);
            }
        }
    }
}
