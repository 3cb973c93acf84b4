/*
 * WebView client for the web cashier. It closes the loading dialog when a page finishes or a load
 * error arrives, toasting and logging the error. It intercepts okgamepay: links, turning the
 * method after the colon into an order request built from the fragment's pay model, product info
 * and stored user info; the result goes to a WebPayOrderCallback holding the fragment and a new
 * loading dialog.
 */
package soldavio.webpay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import soldavio.user.UserInfo;
import soldavio.ads.AdLogger;
import soldavio.request.PayRequest;
import soldavio.request.PayRequestCallback;
import soldavio.widget.LoadingDialog;

public class PayWebViewClient extends WebViewClient {

    public final PayCenterFragment fragment;
    public final LoadingDialog loadingDialog;

    public PayWebViewClient(PayCenterFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // onReceivedError is called for failing sub-resources too, so any failed request can close
        // the dialog and show a toast.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        String msg = error.getDescription().toString();
        Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
        AdLogger.logError(msg);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLogger.logInfo("url == " + url);
        if (url.startsWith("okgamepay:")) {
            // 说明是我们自己定义的支付协议
            String[] payParam = url.split(":");
            if (payParam.length >= 2) {
                String payMethod = payParam[1];
                AdLogger.logInfo("支付方式：" + payMethod);
                // 向服务器下单
                PayCenterFragment payFragment = fragment;
                // A separate dialog covers the order request and is handed to WebPayOrderCallback.
                LoadingDialog orderDialog = new LoadingDialog(payFragment.activity);
                orderDialog.show();
                // The user id comes from the stored user info, while product and role details come
                // from the fragment's payInfo and payModel.
                UserInfo userInfo = AdLogger.getUserInfo(payFragment.activity);
                Activity activity = payFragment.activity;
                String userId = userInfo.userId;
                String productid = payFragment.payInfo.data.productid;
                String orderId = payFragment.payModel.getOrderId();
                String roleId = payFragment.payModel.getRoleId();
                String roleName = payFragment.payModel.getRoleName();
                String serverId = payFragment.payModel.getServerId();
                String serverName = payFragment.payModel.getServerName();
                String roleLevel = payFragment.payModel.getRoleLevel();
                String extraInfo = payFragment.payModel.getExtraInfo();
                WebPayOrderCallback orderCallback = new WebPayOrderCallback(payFragment, orderDialog);
                AdLogger.postRequest(activity, "https://sdk.gamesdk.example/common/?ct=pay&ac=order",
                        new PayRequest(activity, userId, productid, payMethod, orderId, roleId, roleName, serverId,
                                serverName, roleLevel, extraInfo).buildParams(), new PayRequestCallback(orderCallback));
            }
            // Every okgamepay: link is consumed, even a malformed one, so the WebView never tries
            // to load that scheme itself.
            return true;
        }
        // Any other link gets the default WebViewClient handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
