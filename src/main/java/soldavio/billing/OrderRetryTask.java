/*
 * Runs one round of the server-assisted check of a saved order. run() rereads the order row and
 * asks the server for its status. A paid order is cleared; any other answer records another miss
 * and schedules the next round through BillingManager. A row that has been deleted ends the chain,
 * because no further round is scheduled.
 */
package soldavio.billing;

import android.app.Activity;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.model.OrderQueryResponse;
import soldavio.payorder.OrderPayListener;

/**
 * One server-assisted check of an order the user kept after cancelling: paid (status 2) removes
 * the order and reports success; otherwise verifyFailTime grows and the next check is scheduled.
 */
public class OrderRetryTask implements Runnable {
    public final BillingManager billing;
    public final Activity activity;
    public final String orderId;
    public final BillingManager.OrderCallback callback;
    public final String productId;
    public final String gameOrderId;

    public OrderRetryTask(BillingManager billing, Activity activity, String orderId, BillingManager.OrderCallback callback, String productId, String gameOrderId) {
        this.billing = billing;
        this.activity = activity;
        this.orderId = orderId;
        this.callback = callback;
        this.productId = productId;
        this.gameOrderId = gameOrderId;
    }

    @Override
    public void run() {
        final PaymentOrder order = AdLogger.getPaymentOrder(activity, orderId);
        // With the row removed there is nothing left to check, and no next round is scheduled.
        if (order == null) {
            AdLogger.info("服务端协助补单，轮询时发现订单已删除2");
            return;
        }

        AdLogger.queryOrderStatus(activity, orderId, new PayCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only status "2" counts as paid. Any other status, null included, is treated as
                // unpaid and retried.
                if ("2".equals(((OrderQueryResponse) data).data.status)) {
                    AdLogger.info("服务端协助补单，订单状态：已支付");
                    // The row is removed before notifying, so a round still pending finds no order
                    // and stops.
                    AdLogger.removeOrder(activity, orderId);

                    // Reports with the product and game order ids stored in the row, not the
                    // constructor's copies. The cast requires the listener to be an
                    // OrderPayListener.
                    if (BillingManager.payListener != null) {
                        ((OrderPayListener) BillingManager.payListener).onOrderSuccess(order.productId, order.gameOrderId);
                    }
                } else {
                    AdLogger.info("服务端协助补单，订单状态：未支付");
                    checkLater();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AdLogger.error(String.format("服务端协助补单，获取订单状态失败：code = %s msg = %s", code, msg));
                // A failed query counts the same as an unpaid reply.
                checkLater();
            }

            private void checkLater() {
                // The count is raised on the in-memory copy and written back before rescheduling,
                // so the next round reads it. For example, three unpaid replies leave
                // verifyFailTime three higher.
                order.verifyFailTime++;
                AdLogger.updateOrder(activity, order);
                BillingManager.scheduleServerOrderCheck(billing, activity, orderId, gameOrderId, productId, callback);
            }
        });
    }
}
