/*
 * Turns the billing result of one order into a SoldaVioSdkPayCallBackModel for the game's pay
 * listener, and logs the outcome either way; with no listener set, the result is only logged.
 */
package soldavio.payorder;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.ads.AdLogger;
import soldavio.billing.BillingManager;
import soldavio.listener.SoldaVioListeners;
import soldavio.util.ResUtil;

/**
 * The billing result of one Google Play order, reported to the game's pay listener. Ids come as
 * (productId, gameOrderId); the game gets (gameOrderId, productId).
 */
public class OrderPayListener implements BillingManager.PayListener {
    /**
     * Used only to reach its controller's activity, for loading the success text.
     */
    public final OrderCallback orderCallback;

    // cno, the server's order number, travels with the checkout's static fields instead
    public OrderPayListener(OrderCallback orderCallback, String cno) {
        this.orderCallback = orderCallback;
    }

    public void onOrderSuccess(String productId, String gameOrderId) {
        String tips = ResUtil.getString(orderCallback.controller.activity, "joy_string_tips_pay_success");
        // The same resource text is logged and sent to the game, followed here by both ids.
        AdLogger.logInfo(String.format("%s orderId = %s productId = %s", tips, gameOrderId, productId));
        if (SoldaVioListeners.payListener != null) {
            SoldaVioListeners.payListener.onSuccess(new SoldaVioSdkPayCallBackModel(gameOrderId, productId, tips));
        }
    }

    public void onOrderFailed(String productId, String gameOrderId, String msg) {
        // The failure message reaches the game unchanged, as the same text that is logged.
        AdLogger.logError(msg);
        if (SoldaVioListeners.payListener != null) {
            SoldaVioListeners.payListener.onFailure(new SoldaVioSdkPayCallBackModel(gameOrderId, productId, msg));
        }
    }
}
