// Stand-in for Google Play Billing's SkuDetails (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

/** Details of one queried SKU: title is the SKU id, price is BillingClient's local price string. */
public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
