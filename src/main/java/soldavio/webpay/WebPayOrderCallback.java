/*
 * Handles the order reply for a pay method chosen in the web cashier fragment. Both outcomes first
 * cancel the loading dialog if it is still showing. On success, a paymethod of "google" builds a
 * PayOrderHandler around the same dialog and hands the reply to OrderCallback.onSuccess. Any other
 * method loads the order's payurl, resolved through ConfigStore.url, into the fragment's WebView.
 * A failure is logged and shown as a long toast.
 */
package soldavio.webpay;

import android.widget.Toast;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.config.ConfigStore;
import soldavio.model.OrderResponse;
import soldavio.payorder.OrderCallback;
import soldavio.payorder.PayOrderHandler;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * Order reply of a pay method picked in the web cashier. Google Play continues into billing as a
 * Google product does; any other method opens the server's pay page in the cashier.
 */
public class WebPayOrderCallback implements PayCallback {
    public final PayCenterFragment fragment;
    public final LoadingDialog loadingDialog;

    public WebPayOrderCallback(PayCenterFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        OrderResponse orderResponse = (OrderResponse) data;
        AdLogger.logInfo("GAMESDK 收银台下单成功 cno = " + orderResponse.data.cno);
        if ("google".equals(orderResponse.data.paymethod)) {
            String failTips = ResUtil.getString(fragment.activity, "joy_string_tips_pay_failed");
            PayOrderHandler controller = new PayOrderHandler(loadingDialog, fragment.activity, fragment.payModel, failTips);
            new OrderCallback(controller, fragment.payInfo, orderResponse.data.paymethod,
                    AdLogger.getUserInfo(fragment.activity)).onSuccess(orderResponse);
        } else {
            fragment.webView.loadUrl(ConfigStore.url(orderResponse.data.payurl));
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Example: code 500 and msg "x" give the pay-failed tip followed by " code = 500 msg = x".
        String errorMsg = String.format("%s code = %s msg = %s",
                ResUtil.getString(fragment.activity, "joy_string_tips_pay_failed"), code, msg);
        AdLogger.logError(errorMsg);
        Toast.makeText(fragment.activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
