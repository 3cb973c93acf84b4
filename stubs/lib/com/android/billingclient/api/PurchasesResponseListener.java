// Stand-in for Google Play Billing's PurchasesResponseListener (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
