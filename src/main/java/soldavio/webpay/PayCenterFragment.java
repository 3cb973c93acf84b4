/*
 * Fragment that shows a web cashier page. It inflates its layout once and configures the WebView;
 * then on each start it signs the product and order parameters, builds the cashier address and
 * loads it, letting PayWebViewClient close the loading dialog and turn payment-method links into
 * orders. payModel and payInfo must be set before onStart, which reads both without null checks.
 * The back button finishes the host activity and reports a cancelled payment; the help button
 * opens a cache-clearing fragment.
 */
package soldavio.webpay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;

import soldavio.listener.SoldaVioListeners;
import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.config.ConfigStore;
import soldavio.paycenter.CacheClearFragment;
import soldavio.model.ProductInfoResponse;
import soldavio.util.Md5Util;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

public class PayCenterFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public Button helpButton;
    public WebView webView;
    public TextView versionText;

    // 支付信息 商品信息 订单信息
    public SoldaVioSdkPayModel payModel;
    public ProductInfoResponse payInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdLogger.logInfo("SoldaVioPayCenterNewFragment onCreateView");

        // The inflated view is cached, so a fragment shown again reuses the same WebView and its
        // settings instead of inflating anew.
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_pay_center_new_layout"), container, false);
            backButton = rootView.findViewById(ResUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(ResUtil.getId(activity,"helpButton"));
            webView = rootView.findViewById(ResUtil.getId(activity,"webView"));

            versionText = rootView.findViewById(ResUtil.getId(activity, "versionTextView"));

            WebSettings webSettings = webView.getSettings();
            // 让WebView能够执行Javascript脚本
            webSettings.setJavaScriptEnabled(true);
            // 让WebView支持可以显示Viewport的HTML页面
            webSettings.setUseWideViewPort(true);
            // 让WebView支持缩放
            webSettings.setSupportZoom(true);
            // 设置布局算法，如果页面支持自适应则该项不起做用。
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 缩小内容以适应屏幕宽度
            webSettings.setLoadWithOverviewMode(true);

            String version = String.format("v%s", "10.4");
            versionText.setText(version);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every onStart rebuilds the address, reloads the page and shows a new loading dialog,
        // which the web client closes when the page finishes or fails.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        AdLogger.logInfo("SoldaVioPayCenterNewFragment onStart");

        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        String productDesc = payModel.getProductDesc();
        // An empty product description falls back to the product name.
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = payInfo.data.productname;
        }
        String param = payInfo.data.param;
        String price = payInfo.data.price;
        String productName = payInfo.data.productname;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("productDesc",productDesc);
        hashMap.put("s","PayApi.webPayViewNew");
        hashMap.put("param",param);
        hashMap.put("price",price);
        hashMap.put("clineVersion","v10.4");
        hashMap.put("productName",productName);
        // Sorted keys are clineVersion, param, price, productDesc, productName, s, so the values
        // are joined in that order.
        ArrayList<String> list = new ArrayList<>(hashMap.keySet());
        Collections.sort(list);

        // The signature is the MD5 hex of the six values concatenated with no keys or separators,
        // taken from the raw description and name before URL encoding; a null value is appended as
        // the text "null".
        String sign = "";
        for (String key : list) {
            sign+=hashMap.get(key);
        }
        sign =  Md5Util.md5Hex(sign);
        Formatter formatter = new Formatter();
        // Only description and name are URL-encoded; param and price enter the query string as
        // they are, and if encoding throws the raw text is kept.
        try {
            productDesc =  URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same signature and version string go into the query, so the server can rebuild the
        // signed string from these parameters.
        formatter.format("https://api.gamesdk.example/?productDesc=%s&s=PayApi.webPayViewNew&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s",productDesc, param, price, "v10.4", productName,  sign);
        String payUrl = formatter.toString();
        AdLogger.logInfo(payUrl);

        // 通过webView加载收银台网页
        webView.loadUrl(ConfigStore.url(payUrl));
        // The client receives this start's dialog so page finish or error can close it.
        webView.setWebViewClient(new PayWebViewClient(this, loadingDialog));
    }


    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // The host activity is finished first, so the toast and cancel callback use
            // SoldaVioSdkApplication.currentActivity as their context.
            activity.finish();
            Activity cx = SoldaVioSdkApplication.currentActivity;
            String errMsg = ResUtil.getString(cx, "joy_string_tips_pay_cancel");
            AdLogger.logInfo(errMsg);
            Toast.makeText(cx, errMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                // The cancel report carries the game's order and product ids from payModel along
                // with the localized cancel text.
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errMsg);
                SoldaVioListeners.payListener.onFailure(callBackModel);
            }
        } else if (helpButton == v) {
            showFragment(new CacheClearFragment(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLogger.logInfo("SoldaVioPayCenterNewFragment onCreate");
    }

}
