// Stand-in for Google Play Billing's QueryProductDetailsParams (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> products) {
            this.products = products == null ? new ArrayList<>() : new ArrayList<>(products);
            return this;
        }

        /**
         * Builds with an empty list, which Play Billing rejects.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(products);
        }
    }

    /** One product id (only in-app products exist here; the type is not kept). */
    public static final class Product {
        final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * Ignored here; Play Billing keeps the type and its build throws when it is missing.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(productId);
            }
        }
    }
}
