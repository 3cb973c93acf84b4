/*
 * Handles the server's answer about a newly paid purchase and writes the new state into the order
 * row before anything else. Success marks the row 5, turns on billing.autoConsume and hands the
 * token to consumePurchase with a PurchaseConsumer. Refusal marks it 3 and counts one more
 * failure.
 */
package soldavio.billing;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.payorder.OrderPayListener;
import soldavio.util.ResUtil;

/**
 * Server verification of a newly paid purchase. Verified: state 5, then consume. Refused: state 3
 * with one more verifyFailTime; only the checkout in progress (needNotify) reports the failure.
 */
public class PendingPurchaseCallback implements PayCallback {
    public final BillingManager billing;
    public final String sdkOrderId;
    public final String purchaseToken;
    public final PaymentOrder order;
    public final boolean needNotify;

    public PendingPurchaseCallback(BillingManager billing, String sdkOrderId, String purchaseToken, PaymentOrder order, boolean needNotify) {
        this.billing = billing;
        this.sdkOrderId = sdkOrderId;
        this.purchaseToken = purchaseToken;
        this.order = order;
        this.needNotify = needNotify;
    }

    @Override
    public void onSuccess(Object data) {
        AdLogger.info("服务端验证订单成功");
        order.purchaseState = 5;
        // Uses BillingManager.currentActivity as the context, so it must be set when the reply
        // arrives.
        AdLogger.updateOrder(BillingManager.currentActivity, order);

        // autoConsume is set before consumePurchase is called, so the flag is already on while the
        // consume runs.
        billing.autoConsume = true;
        billing.consumePurchase(BillingManager.currentActivity, purchaseToken, new PurchaseConsumer(billing, sdkOrderId, order));
    }

    @Override
    public void onFailure(int code, String msg) {
        AdLogger.error(String.format("服务端验证订单失败 code = %s msg = %s", code, msg));
        order.purchaseState = 3;
        order.verifyFailTime++;
        AdLogger.updateOrder(BillingManager.currentActivity, order);

        if (needNotify && BillingManager.payListener != null) {
            // The message is the localized failure text followed by the server's values. For
            // example, code 5 with msg "expired" appends " code = 5 msg = expired".
            String tips = String.format("%s code = %s msg = %s", ResUtil.getString(BillingManager.currentActivity, "joy_string_tips_google_order_verify_failed"), code, msg);
            ((OrderPayListener) BillingManager.payListener).onOrderFailed(order.productId, order.gameOrderId, tips);
        }
    }
}
