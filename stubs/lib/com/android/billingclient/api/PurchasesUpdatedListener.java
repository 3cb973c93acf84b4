// Stand-in for Google Play Billing's PurchasesUpdatedListener (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when the flow ended without a purchase (e.g. the user cancelled). */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
