// Stand-in for Google Play Billing's ProductDetails (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

/** Details of one queried product; the stand-in knows only its id. */
public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    /**
     * Public in Play Billing; package-private here.
     */
    String getProductId() {
        return productId;
    }
}
