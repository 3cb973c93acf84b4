/*
 * Handles the product lookup behind a game's pay call. The loading dialog is closed first. The
 * reply's route then decides between two paths: opening PayCenterActivity with the pay model and
 * the product reply as JSON extras, or posting a Google Play order built from the game's pay
 * model. The order reply goes through PayRequestCallback to OrderCallback. A failed lookup is
 * logged, shown as a toast and reported to the game's pay listener.
 */
package soldavio.payorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.listener.SoldaVioListeners;
import soldavio.model.ProductInfoResponse;
import soldavio.request.PayRequest;
import soldavio.request.PayRequestCallback;
import soldavio.user.UserInfo;
import soldavio.webpay.PayCenterActivity;
import soldavio.widget.LoadingDialog;

/**
 * Product reply of a pay call. A product the server routes to the web cashier opens the pay
 * center; any other is ordered for Google Play, and OrderCallback takes the order on.
 */
public class PayOrderHandler implements PayCallback {
    public final LoadingDialog loadingDialog;
    public final Activity activity;
    // The game's pay model
    public final SoldaVioSdkPayModel orderModel;
    public final String defaultErrorMsg;

    public PayOrderHandler(LoadingDialog loadingDialog, Activity activity, SoldaVioSdkPayModel orderModel, String defaultErrorMsg) {
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.orderModel = orderModel;
        this.defaultErrorMsg = defaultErrorMsg;
    }

    @Override
    public void onSuccess(Object data) {
        // Checked because the dialog may already be gone; both callbacks close it before anything
        // else.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The cast holds only while the lookup reply is parsed as ProductInfoResponse.
        ProductInfoResponse response = (ProductInfoResponse) data;
        AdLogger.logInfo("GAMESDK 获取商品信息成功 route = " + response.data.route);

        // Only the exact route "web" opens the cashier; any other value, null included, falls
        // through to the Google Play order.
        if ("web".equals(response.data.route)) {
            // 打开网页收银台
            Intent intent = new Intent(activity, PayCenterActivity.class);
            // Both objects are serialized with Gson so they travel as string extras.
            intent.putExtra(PayCenterActivity.EXTRA_PAY_MODEL, new Gson().toJson(orderModel));
            intent.putExtra(PayCenterActivity.EXTRA_PAY_INFO, new Gson().toJson(response));
            activity.startActivity(intent);
            return;
        }

        // 向服务器下单（Google Play）
        String payMethod = "google";
        UserInfo userInfo = AdLogger.getUserInfo(activity);
        // The product id comes from the server reply, not from the game's model; the game's order,
        // role and server fields are sent as given.
        PayRequest request = new PayRequest(activity, AdLogger.getUserId(activity), response.data.productid, payMethod,
                orderModel.getOrderId(), orderModel.getRoleId(), orderModel.getRoleName(), orderModel.getServerId(),
                orderModel.getServerName(), orderModel.getRoleLevel(), orderModel.getExtraInfo());
        AdLogger.postRequest(activity, "https://sdk.gamesdk.example/common/?ct=pay&ac=order", request.buildParams(),
                new PayRequestCallback(new OrderCallback(this, response, payMethod, userInfo)));
    }

    @Override
    public void onFailure(int code, String msg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // With code 500 and msg "timeout" this gives the default text followed by " code = 500 msg
        // = timeout".
        String errorMsg = String.format("%s code = %s msg = %s", defaultErrorMsg, code, msg);
        AdLogger.logError(errorMsg);
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
        if (SoldaVioListeners.payListener != null) {
            // Carries the game's own order and product ids, so the failure matches the call the
            // game made.
            SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(orderModel.getOrderId(), orderModel.getProductId(), errorMsg);
            SoldaVioListeners.payListener.onFailure(model);
        }
    }
}
