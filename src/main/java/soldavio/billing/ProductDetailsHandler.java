/*
 * Turns a product-details query result into a launched Google Play purchase, or into a failure
 * report to the game's pay listener. The callback given to the constructor must be a
 * ProductQueryStarter.PurchaseSessionCallback, whose starter holds the activity, loading dialog,
 * user and order ids, product data and listener that every branch reads. On a good query it builds
 * billing-flow params for the first product and launches the flow. On a good launch it saves a
 * pending PaymentOrder and replaces BillingManager's shared main-thread timeout runnable with a
 * new PurchaseTimeoutTask due in 60 seconds.
 */
package soldavio.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import soldavio.ads.AdLogger;
import soldavio.payorder.OrderPayListener;
import soldavio.util.ResUtil;

/**
 * Registered as the listener for a product-details query, so onProductDetailsResponse runs once
 * per query with that query's result.
 */
public class ProductDetailsHandler implements ProductDetailsResponseListener {
    /**
     * Cast to ProductQueryStarter.PurchaseSessionCallback in both branches, so any other
     * implementation would fail with a ClassCastException; a null callback makes both branches do
     * nothing beyond logging.
     */
    public final BillingManager.ProductDetailsCallback callback;

    /**
     * Used only to look up the query-failure message; the launch branch uses the starter's own
     * activity instead.
     */
    public final Activity activity;

    public ProductDetailsHandler(BillingManager billingManager, BillingManager.ProductDetailsCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            AdLogger.log("Google Play 商品查询成功");
            BillingManager.ProductDetailsCallback pdCallback = callback;
            if (pdCallback != null) {
                // Only the first product is bought, so the query is expected to have asked for a
                // single product and returned at least one.
                ProductDetails productDetails = list.get(0);
                ProductQueryStarter.PurchaseSessionCallback session = (ProductQueryStarter.PurchaseSessionCallback) pdCallback;
                // The loading dialog is closed before the Play sheet opens, and only when still
                // showing, so a dialog the user already dismissed is not cancelled twice.
                if (session.starter.dialog.isShowing()) {
                    session.starter.dialog.cancel();
                }
                ProductQueryStarter starter = session.starter;
                Activity hostActivity = starter.activity;
                String accountId = starter.userId;
                String profileId = starter.sdkOrderId;
                // Wraps the session so the delayed timeout task can later reach the same starter
                // and listener.
                PurchaseTimeoutState timeoutState = new PurchaseTimeoutState(session);
                BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .build();
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(productDetailsParams);
                BillingFlowParams billingFlowParams = BillingFlowParams
                        .newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(profileId)
                        .build();
                BillingResult launchResult = BillingManager.billingClient
                        .launchBillingFlow(hostActivity, billingFlowParams);
                // responseCode is reused here, so from now on it holds the launch result, not the
                // query result.
                responseCode = launchResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    AdLogger.log("Google Play结算页面启动成功");
                    // The order is saved as soon as the Play sheet opens, with purchaseState
                    // UNSPECIFIED_STATE, so a record exists even if the purchase callback never
                    // arrives.
                    PaymentOrder order = new PaymentOrder();
                    order.userId = accountId;
                    order.sdkOrderId = profileId;
                    order.productType = BillingClient.ProductType.INAPP;
                    ProductQueryStarter flowStarter = timeoutState.session.starter;
                    order.productId = flowStarter.productId;
                    order.productName = flowStarter.productName;
                    order.gameOrderId = flowStarter.gameOrderId;
                    order.price = flowStarter.price;
                    order.purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
                    AdLogger.saveOrder(flowStarter.activity, order);
                    BillingManager.setServerAssistEnabled(false);
                    // Only one timeout may be pending: the earlier runnable on the earlier handler
                    // is removed before both shared static fields are replaced, so an older
                    // session cannot fire its timeout against this one.
                    Handler handler = BillingManager.mainHandler;
                    if (handler != null) {
                        Runnable runnable = BillingManager.pollRunnable;
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                    }
                    BillingManager.mainHandler = new Handler(Looper.getMainLooper());
                    BillingManager.pollRunnable = new PurchaseTimeoutTask(timeoutState);
                    // The timeout runs on the main looper 60000 ms after the flow launches.
                    BillingManager.mainHandler.postDelayed(BillingManager.pollRunnable, 60000L);
                } else {
                    String errMsg = launchResult.getDebugMessage();
                    AdLogger.logError(String.format("Google Play结算页面启动失败 code = %s msg = %s",
                            responseCode, errMsg));
                    // The user-facing text joins a localized resource string with the launch code
                    // and debug message, e.g. "<tip> code = 3 msg = ...".
                    String formatErrMsg = String.format("%s code = %s msg = %s",
                            ResUtil.getString(hostActivity, "joy_string_tips_google_play_billing_launch_failed"),
                            responseCode, errMsg);
                    ProductQueryStarter flowStarter = timeoutState.session.starter;
                    BillingManager.PayListener payListener = flowStarter.payListener;
                    if (payListener != null) {
                        String productId = flowStarter.productId;
                        String gameOrderId = flowStarter.gameOrderId;
                        ((OrderPayListener) payListener).onOrderFailed(productId, gameOrderId, formatErrMsg);
                    }
                }
            }
        } else {
            String debugMessage = billingResult.getDebugMessage();
            AdLogger.logError(String.format("Google Play 商品查询失败 code = %s msg = %s",
                    responseCode, debugMessage));
            // The query failed, so the message comes from this handler's own activity, which is
            // available even though no product details exist.
            String fmtMsg = String.format("%s code = %s msg = %s",
                    ResUtil.getString(activity, "joy_string_tips_google_billing_query_product_failed"),
                    responseCode, debugMessage);
            BillingManager.ProductDetailsCallback pdCallback = callback;
            if (pdCallback != null) {
                ProductQueryStarter.PurchaseSessionCallback session = (ProductQueryStarter.PurchaseSessionCallback) pdCallback;
                // As on success, the loading dialog is closed before the listener is told about
                // the failure.
                if (session.starter.dialog.isShowing()) {
                    session.starter.dialog.cancel();
                }

                ProductQueryStarter starter = session.starter;
                BillingManager.PayListener payListener = starter.payListener;
                if (payListener != null) {
                    String productId = starter.productId;
                    String gameOrderId = starter.gameOrderId;
                    ((OrderPayListener) payListener).onOrderFailed(productId, gameOrderId, fmtMsg);
                }
            }
        }
    }
}
