/*
 * Runs the product lookup that follows a billing connection, for one in-app product. The checkout
 * details and the signed-in user id are captured when the object is built. On connect, it uses the
 * ProductDetails query when the client reports the feature as supported, and the SKU details query
 * otherwise. Each query's listener gets a wrapper holding this starter, so it can read the
 * checkout fields. A failed connection closes the loading dialog and reports the failure.
 */
package soldavio.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

import soldavio.ads.AdLogger;
import soldavio.payorder.OrderPayListener;
import soldavio.widget.LoadingDialog;

public class ProductQueryStarter implements BillingManager.ConnectCallback{
    public final BillingManager billing;
    public final Activity activity;
    public final String productId;
    public final LoadingDialog dialog;
    public final String productName;
    public final String payMethod;
    public final String gameOrderId;
    public final String sdkOrderId;
    public final float price;
    public final BillingManager.PayListener payListener;
    public final String userId;

    public ProductQueryStarter(BillingManager billing, Activity activity, String productId, LoadingDialog dialog, String productName, String payMethod, String gameOrderId, String sdkOrderId, float price, BillingManager.PayListener payListener) {
        this.billing = billing;
        this.activity = activity;
        this.productId = productId;
        this.dialog = dialog;
        this.productName = productName;
        this.payMethod = payMethod;
        this.gameOrderId = gameOrderId;
        this.sdkOrderId = sdkOrderId;
        this.price = price;
        this.payListener = payListener;
        // Read once here, so the whole checkout uses the user who was signed in when it started.
        this.userId = AdLogger.getUserId(activity);
    }

    @Override
    public void onConnectFailed(String tips) {
        // The dialog is cancelled only while it is still showing. The failure is then reported
        // through OrderPayListener, but only if a listener was supplied.
        if(dialog.isShowing()) {
            dialog.cancel();
        }

        if(this.payListener != null) {
            ((OrderPayListener) this.payListener).onOrderFailed(this.productId, this.gameOrderId, tips);
        }
    }

    @Override
    public void onConnected() {
        // "fff" 为 ProductDetails 特性
        boolean isSupport = BillingManager.billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK;
        // Both branches query the single INAPP product this.productId and differ only in the query
        // API and wrapper type.
        if(isSupport) {
            AdLogger.info("支持 ProductDetails");
            // 查询商品（ProductDetails）
            BillingManager.ProductDetailsCallback callback = new PurchaseSessionCallback(this);
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(this.productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(product);
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsHandler(billing, callback, this.activity));
        } else {
            AdLogger.info("不支持 ProductDetails");
            // 查询商品（sku）
            BillingManager.SkuDetailsCallback callback = new SkuDetailsHandler(this);
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(this.productId);
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            BillingManager.billingClient.querySkuDetailsAsync(skuDetailsParams,
                    new SkuDetailsListener(billing, callback, this.activity));
        }
    }

    /**
     * The checkout handed to the ProductDetails query listener.
     */
    public static class PurchaseSessionCallback implements BillingManager.ProductDetailsCallback {
        public final ProductQueryStarter starter;

        public PurchaseSessionCallback(ProductQueryStarter starter) {
            this.starter = starter;
        }
    }

    /**
     * The checkout handed to the SKU query listener.
     */
    public static class SkuDetailsHandler implements BillingManager.SkuDetailsCallback {
        public final ProductQueryStarter starter;

        public SkuDetailsHandler(ProductQueryStarter starter) {
            this.starter = starter;
        }
    }
}
