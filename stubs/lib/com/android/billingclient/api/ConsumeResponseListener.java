// Stand-in for Google Play Billing's ConsumeResponseListener (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
