// Stand-in for Google Play Billing's SkuDetails (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

/** Details of one queried SKU; the stand-in knows only its id. */
public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    /**
     * Public in Play Billing; package-private here.
     */
    String getSku() {
        return sku;
    }
}
