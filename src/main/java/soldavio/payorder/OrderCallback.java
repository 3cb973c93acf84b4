/*
 * Result handler for the SDK's order request. On failure it closes the controller's loading
 * dialog, toasts and logs the error and forwards it to the global pay listener. On success it
 * takes the server order number, stores the pending purchase on BillingManager's statics and
 * starts the Google Play product query through a ProductQueryStarter once billing connects.
 */
package soldavio.payorder;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.listener.SoldaVioListeners;
import soldavio.user.UserInfo;
import soldavio.ads.AdLogger;
import soldavio.billing.BillingManager;
import soldavio.billing.ProductQueryStarter;
import soldavio.model.OrderResponse;
import soldavio.model.ProductInfoResponse;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

public class OrderCallback implements PayCallback {

    public final PayOrderHandler controller;
    public final ProductInfoResponse response;
    public final String payMethod;
    public final UserInfo userInfo;


    public OrderCallback(PayOrderHandler controller, ProductInfoResponse response, String payMethod, UserInfo userInfo) {
        this.controller = controller;
        this.response = response;
        this.payMethod = payMethod;
        this.userInfo = userInfo;
    }


    @Override
    public void onFailure(int code, String msg) {
        if (controller.loadingDialog.isShowing()) {
            controller.loadingDialog.cancel();
        }
        AdLogger.logError(String.format("GAMESDK 下单失败 code = %s msg = %s", code, msg));
        // The text reads "<localized tip> code = <code> msg = <msg>" and is used for both the
        // toast and the callback.
        final String errorMsg = String.format("%s code = %s msg = %s",
                ResUtil.getString(controller.activity, "joy_string_tips_pay_failed"), code, msg);
        Toast.makeText(controller.activity, errorMsg, Toast.LENGTH_LONG).show();
        if (SoldaVioListeners.payListener != null) {
            // No server order number exists on this path, so the failure model carries the game's
            // own order and product ids from the controller's order model.
            SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(controller.orderModel.getOrderId(),
                    controller.orderModel.getProductId(),
                    errorMsg);
            SoldaVioListeners.payListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object t) {
        final OrderResponse  orderResponse = (OrderResponse) t;
        AdLogger.logInfo("GAMESDK 下单成功");
        // Float.valueOf parses the product's price string, e.g. "6.99" becomes 6.99f, and throws
        // NumberFormatException if it is not numeric.
        final float price = Float.valueOf(response.data.price);
        final String cno = orderResponse.data.cno;

        // 启动google play支付流程
        BillingManager billingManager = BillingManager.SingletonHolder.instance;
        Activity activity = controller.activity;
        ProductInfoResponse.Data data = response.data;
        String productid = data.productid;
        String productname = data.productname;
        String orderId = controller.orderModel.getOrderId();
        // The listener is keyed by cno, the server's order number, while orderId stays the game's
        // order id; both are passed to ProductQueryStarter.
        OrderPayListener payListener = new OrderPayListener(this, cno);
        if (billingManager == null) {
            throw null;
        } else {
            // These statics describe the single in-flight purchase, and each successful order
            // overwrites them.
            BillingManager.currentActivity = activity;
            BillingManager.pendingProductId = productid;
            BillingManager.pendingOrderId = cno;
            BillingManager.pendingGameOrderId = orderId;
            BillingManager.payListener = payListener;
            // This dialog is separate from the controller's and is handed to ProductQueryStarter,
            // whose query result handling or connect failure cancels it.
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            billingManager.connectBillingService(activity, new ProductQueryStarter(billingManager, activity,
                    productid, loadingDialog,
                    productname, payMethod,
                    orderId, cno,
                    price, payListener));
        }
    }
}
