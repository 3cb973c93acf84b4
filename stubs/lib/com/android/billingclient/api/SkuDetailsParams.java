// Stand-in for Google Play Billing's SkuDetailsParams (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus = new ArrayList<>();

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = skus == null ? new ArrayList<>() : new ArrayList<>(skus);
            return this;
        }

        /** Only in-app SKUs exist here; the type is not kept. */
        public Builder setType(String type) {
            return this;
        }

        /**
         * Builds without a type, which Play Billing's build rejects with IllegalArgumentException.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
