// Stand-in for Google Play Billing's ProductDetailsResponseListener (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
