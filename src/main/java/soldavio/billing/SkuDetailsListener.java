/*
 * Handles the Google Play product-details reply. On success it closes the query's loading dialog,
 * builds billing-flow parameters from the first returned product, launches the purchase page,
 * saves a pending order record and arms a timeout task. On any failure it reports through the
 * starter's pay listener. Everything it needs is read from the ProductQueryStarter behind the
 * callback, so the callback must be a ProductQueryStarter.SkuDetailsHandler. Launching and the
 * timeout share BillingManager's static billing client, main handler and poll runnable.
 */
package soldavio.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import soldavio.ads.AdLogger;
import soldavio.billing.BillingManager.SkuDetailsCallback;
import soldavio.payorder.OrderPayListener;
import soldavio.util.ResUtil;

public class SkuDetailsListener implements SkuDetailsResponseListener {

    public final Activity activity;
    public final SkuDetailsCallback callback;

    public SkuDetailsListener(BillingManager billingManager, SkuDetailsCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * 谷歌商品信息查询结果回调
     */
    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        // 商品信息查询结果
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            AdLogger.logInfo("Google Play 商品查询成功");

            SkuDetailsCallback skuCallback = callback;
            if (skuCallback != null) {
                // Only the first returned product is used; get(0) throws IndexOutOfBoundsException
                // if an OK response carries an empty list.
                SkuDetails details = list.get(0);

                // The cast requires the callback to be a ProductQueryStarter.SkuDetailsHandler;
                // any other SkuDetailsCallback fails here with ClassCastException.
                ProductQueryStarter.SkuDetailsHandler handler = (ProductQueryStarter.SkuDetailsHandler) skuCallback;
                if (handler.starter.dialog.isShowing()) {
                    handler.starter.dialog.cancel();
                }

                // 调用谷歌支付结算页面
                ProductQueryStarter starter = handler.starter;
                BillingManager billing = starter.billing;
                Activity payActivity = starter.activity;
                String userId = starter.userId;
                String sdkOrderId = starter.sdkOrderId;
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .setObfuscatedAccountId(userId)
                        .setObfuscatedProfileId(sdkOrderId).build();
                PurchaseFlowHandler flowHandler = new PurchaseFlowHandler(handler);

                if (billing == null) {
                    throw null;
                } else {
                    BillingResult launchResult = BillingManager.billingClient.launchBillingFlow(payActivity, params);
                    int launchCode = launchResult.getResponseCode();
                    if (launchCode == BillingClient.BillingResponseCode.OK) {
                        AdLogger.logInfo("Google Play结算页面启动成功");
                        // The record is saved with UNSPECIFIED_STATE as soon as the page opens,
                        // before any purchase result. It keeps product, name, price and game order
                        // id alongside the SDK order id.
                        PaymentOrder record = new PaymentOrder();
                        record.userId = userId;
                        record.sdkOrderId = sdkOrderId;
                        record.productType = BillingClient.ProductType.INAPP;
                        ProductQueryStarter flowStarter = flowHandler.skuHandler.starter;
                        record.productId = flowStarter.productId;
                        record.productName = flowStarter.productName;
                        record.gameOrderId = flowStarter.gameOrderId;
                        record.price = flowStarter.price;
                        record.purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
                        AdLogger.saveOrder(flowStarter.activity, record);

                        BillingManager.setServerAssistEnabled(false);

                        // 重置定时器
                        if (BillingManager.mainHandler != null && BillingManager.pollRunnable != null) {
                            BillingManager.mainHandler.removeCallbacks(BillingManager.pollRunnable);
                        }
                        BillingManager.mainHandler = new Handler(Looper.getMainLooper());
                        BillingManager.pollRunnable = new PurchaseTimeoutTask(flowHandler);
                        // 3 * 1000 * 20 ms is 60,000 ms, so PurchaseTimeoutTask runs on the main
                        // looper one minute after launch unless removed first.
                        BillingManager.mainHandler.postDelayed(BillingManager.pollRunnable, 3 * 1000 * 20);
                    } else {
                        // On a failed launch no order is saved and no timer is set. The message
                        // joins the localized tip, the code and the debug text, e.g. code 3 gives
                        // "<tip> code = 3 msg = <debug>".
                        String msg = launchResult.getDebugMessage();
                        AdLogger.logError(String.format("Google Play结算页面启动失败 code = %s msg = %s", launchCode, msg));
                        String errorMsg = String.format("%s code = %s msg = %s",
                                ResUtil.getString(payActivity, "joy_string_tips_google_play_billing_launch_failed"), launchCode, msg);

                        ProductQueryStarter flowStarter = flowHandler.skuHandler.starter;
                        if (flowStarter.payListener != null) {
                            String productId = flowStarter.productId;
                            String gameOrderId = flowStarter.gameOrderId;
                            ((OrderPayListener) flowStarter.payListener).onOrderFailed(productId, gameOrderId, errorMsg);
                        }
                    }
                }
            }
        } else {
            // On query failure the message is built the same way, here using the activity passed
            // to the constructor as the resource context.
            String debugMessage = result.getDebugMessage();
            AdLogger.logError(String.format("Google Play 商品查询失败 code = %s msg = %s", responseCode, debugMessage));
            final String errorMsg = String.format("%s code = %s msg = %s",
                    ResUtil.getString(activity, "joy_string_tips_google_billing_query_product_failed"),
                    responseCode,
                    debugMessage);

            SkuDetailsCallback skuCallback = callback;
            if (skuCallback != null) {
                // The same cast applies here; the dialog is closed before the listener is told,
                // and nothing is reported when no pay listener was supplied.
                ProductQueryStarter.SkuDetailsHandler handler = (ProductQueryStarter.SkuDetailsHandler) skuCallback;
                if (handler.starter.dialog.isShowing()) {
                    handler.starter.dialog.cancel();
                }

                ProductQueryStarter starter = handler.starter;
                if (starter.payListener != null) {
                    String productId = starter.productId;
                    String gameOrderId = starter.gameOrderId;
                    ((OrderPayListener) starter.payListener).onOrderFailed(productId, gameOrderId, errorMsg);
                }
            }
        }
    }
}
