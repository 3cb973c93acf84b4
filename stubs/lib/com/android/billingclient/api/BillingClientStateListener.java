// Stand-in for Google Play Billing's BillingClientStateListener (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
