// Stand-in for Google Play Billing's BillingClient (not on Maven Central): plain local behaviour, called members only.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Local billing client: every answer is posted to the main looper. No store is contacted.
 *
 * <p>By default a billing flow ends as if the user did not pay: USER_CANCELED with a null purchase
 * list. Purchases made with response code OK stay in a static list (shared by all clients) until
 * consumed, so queryPurchasesAsync on a new client still sees them.
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setNextPurchaseResultForTest(int, int)}: the next launchBillingFlow (one shot)
 *       delivers that response code with one Purchase of the flow's product, its obfuscated
 *       account/profile ids, a fresh purchase token and order id, and the given purchase state.</li>
 *   <li>{@link #setProductDetailsSupportedForTest(boolean)}: whether the product-details feature
 *       ("fff") is supported (default true); when false the caller must use the SKU query.</li>
 *   <li>{@link #holdNextFlowForTest()}: the next launchBillingFlow (one shot) keeps its answer, as
 *       if the user stayed on the Google Play page, until {@link #releaseHeldFlowForTest()}.</li>
 *   <li>{@link #resetForTest()}: clears the switches and any held answer, and forgets every
 *       unconsumed purchase.</li>
 * </ul>
 */
public final class BillingClient {
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    private static final List<Purchase> unconsumed = new ArrayList<>();
    private static Integer nextResponseCode;
    private static int nextPurchaseState;
    private static boolean productDetailsSupported = true;
    private static boolean holdNextFlow;
    private static Runnable heldFlow;
    private static int orderCounter;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored and no service is bound; Play Billing uses it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test only: the next billing flow delivers a purchase with this response code and state. */
    public static synchronized void setNextPurchaseResultForTest(int responseCode, int purchaseState) {
        nextResponseCode = responseCode;
        nextPurchaseState = purchaseState;
    }

    /** Test only: whether isFeatureSupported("fff") (product details) answers OK. */
    public static synchronized void setProductDetailsSupportedForTest(boolean supported) {
        productDetailsSupported = supported;
    }

    /** Test only: the next billing flow keeps its answer until releaseHeldFlowForTest(). */
    public static synchronized void holdNextFlowForTest() {
        holdNextFlow = true;
    }

    /** Test only: delivers the held answer of a billing flow; false when none is held. */
    public static synchronized boolean releaseHeldFlowForTest() {
        if (heldFlow == null) {
            return false;
        }
        post(heldFlow);
        heldFlow = null;
        return true;
    }

    /** Test only: back to defaults, with no held answer and no unconsumed purchases. */
    public static synchronized void resetForTest() {
        nextResponseCode = null;
        nextPurchaseState = 0;
        productDetailsSupported = true;
        holdNextFlow = false;
        heldFlow = null;
        unconsumed.clear();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds with OK once posted, and onBillingServiceDisconnected is never called,
     * while Play Billing can fail setup or drop the connection later.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Only the product-details feature can answer OK here; every other feature string gives
     * FEATURE_NOT_SUPPORTED, whatever the device supports.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        if (FEATURE_PRODUCT_DETAILS.equals(feature) && productDetailsSupported()) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final BillingResult answer;
        final List<ProductDetails> details = new ArrayList<>();
        if (!ready) {
            answer = disconnected();
        } else if (!productDetailsSupported()) {
            answer = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Product details not supported");
        } else {
            // Makes one ProductDetails for every requested id, known or not, whereas Play Billing
            // returns details only for products set up in the Play Console.
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId));
            }
            answer = result(BillingResponseCode.OK, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(answer, details);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        final List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            answer = disconnected();
        } else {
            // Same for SKUs: every requested id gets a SkuDetails, and the SKU type is ignored.
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku));
            }
            answer = result(BillingResponseCode.OK, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, details);
            }
        });
    }

    /**
     * Returns OK at once and later posts the outcome to the PurchasesUpdatedListener: USER_CANCELED
     * with a null list, unless a test set the next result (or holds the answer).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        String productId = params.productId();
        if (productId == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy");
        }

        // No purchase screen is shown and the activity is unused; Play Billing opens the Play
        // Store purchase flow over it.
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (nextResponseCode == null) {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled");
                purchases = null;
            } else {
                orderCounter++;
                Purchase purchase = new Purchase(productId,
                        String.format("GPA.%04d-%04d", orderCounter, (int) (Math.random() * 10000)),
                        UUID.randomUUID().toString(),
                        nextPurchaseState,
                        params.obfuscatedAccountId,
                        params.obfuscatedProfileId);
                outcome = result(nextResponseCode, "");
                if (nextResponseCode == BillingResponseCode.OK) {
                    unconsumed.add(purchase);
                }
                purchases = new ArrayList<>(Collections.singletonList(purchase));
                nextResponseCode = null;
            }
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases);
                }
            }
        };
        synchronized (BillingClient.class) {
            if (holdNextFlow) {
                holdNextFlow = false;
                heldFlow = answer;
            } else {
                post(answer);
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Answers the purchases made (with OK) and not yet consumed, for the in-app product type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult answer;
        final List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            answer = disconnected();
        } else {
            // Only purchases made through these flows and still unconsumed come back, not the
            // account's real purchases; any other type answers OK with an empty list.
            if (ProductType.INAPP.equals(params.productType)) {
                synchronized (BillingClient.class) {
                    purchases.addAll(unconsumed);
                }
            }
            answer = result(BillingResponseCode.OK, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(answer, purchases);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        final BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else {
            boolean removed = false;
            synchronized (BillingClient.class) {
                for (int i = 0; i < unconsumed.size(); i++) {
                    if (unconsumed.get(i).getPurchaseToken().equals(token)) {
                        unconsumed.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
            answer = removed
                    ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "No unconsumed purchase with this token");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized boolean productDetailsSupported() {
        return productDetailsSupported;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always allowed here; kept so callers compile unchanged. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener and a missing enablePendingPurchases call, both of which the
         * Play Billing builder rejects with an IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
