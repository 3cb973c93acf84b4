// Stand-in for Google Play Billing's Purchase (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** One purchase made through BillingClient.launchBillingFlow (only when a test asked for a paid result). */
public final class Purchase {
    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Built from fields here; Play Billing builds a Purchase from the purchase JSON and its
     * signature.
     */
    Purchase(String productId, String orderId, String purchaseToken, int purchaseState,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
