package soldavio.billing;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;

/**
 * Repeated server verification of a purchase refused before (state 3). Verified: state 5, then
 * consume. Refused again: one more verifyFailTime.
 */
public class PurchaseVerifyCallback implements PayCallback {
    public final BillingManager billing;
    public final PaymentOrder order;

    public PurchaseVerifyCallback(BillingManager billing, PaymentOrder order) {
        this.billing = billing;
        this.order = order;
    }

    @Override
    public void onSuccess(Object data) {
        AdLogger.info("服务端再次验证订单成功");
        order.purchaseState = 5;
        AdLogger.updateOrder(BillingManager.currentActivity, order);

        billing.autoConsume = true;
        billing.consumePurchase(BillingManager.currentActivity, order.purchaseToken, new PurchaseConsumer(billing, order.sdkOrderId, order));
    }

    @Override
    public void onFailure(int code, String msg) {
        AdLogger.error(String.format("服务端再次验证订单失败 code = %s msg = %s", code, msg));
        order.verifyFailTime++;
        AdLogger.updateOrder(BillingManager.currentActivity, order);
    }
}
