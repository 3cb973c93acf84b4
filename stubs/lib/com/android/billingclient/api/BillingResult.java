// Stand-in for Google Play Billing's BillingResult (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

/** A response code with a debug message, as handed to every billing listener. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage == null ? "" : debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
