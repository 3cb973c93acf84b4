/*
 * Receives the consume result of one verified purchase and updates the local order record through
 * AdLogger. A consumed order is removed, and a failed consume is kept with state 6 and its failure
 * text logged.
 */
package soldavio.billing;

import soldavio.ads.AdLogger;
import soldavio.payorder.OrderPayListener;

/**
 * Consume result of a verified purchase. A consumed order leaves the local records; the game
 * hears of it when the consume follows this run's verification (billing.autoConsume).
 */
public class PurchaseConsumer implements BillingManager.ConsumeCallback {
    public final BillingManager billing;
    public final String sdkOrderId;
    public final PaymentOrder order;

    public PurchaseConsumer(BillingManager billing, String sdkOrderId, PaymentOrder order) {
        this.billing = billing;
        this.sdkOrderId = sdkOrderId;
        this.order = order;
    }

    @Override
    public void onConsumed() {
        // Removal is keyed by sdkOrderId and happens whatever autoConsume says. The game notice
        // below is the only conditional step.
        AdLogger.removeOrder(BillingManager.currentActivity, sdkOrderId);
        // Both conditions are read when the callback fires; a null payListener skips the notice
        // without any error.
        if (billing.autoConsume && BillingManager.payListener != null) {
            ((OrderPayListener) BillingManager.payListener).onOrderSuccess(order.productId, order.gameOrderId);
        }
    }

    @Override
    public void onConsumeFailed(String failTips) {
        // Kept as verified-but-unconsumed; the next restore consumes it again.
        order.purchaseState = 6;
        AdLogger.updateOrder(BillingManager.currentActivity, order);
        AdLogger.error(failTips);
    }
}
