/*
 * Runnable that connects to the billing service through the given BillingManager and, once
 * connected, asynchronously queries the in-app purchases the account already owns. The result goes
 * to a PurchaseQueryListener paired with a PurchaseRestorer built on the same manager.
 */
package soldavio.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

/**
 * 连接结算服务后查询已购买的内购商品
 */
public class BillingPurchaseTask implements Runnable {

    public final BillingManager billingManager;
    public final Activity activity;


    public BillingPurchaseTask(BillingManager billingManager, Activity activity) {
        this.billingManager = billingManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        billingManager.connectBillingService(activity, new BillingManager.ConnectCallback() {
            @Override
            public void onConnectFailed(String failTips) {
            }

            @Override
            public void onConnected() {
                BillingManager billingManager = BillingPurchaseTask.this.billingManager;
                if (billingManager == null) {
                    throw null;
                }
                PurchaseRestorer purchaseRestorer = new PurchaseRestorer(billingManager);
                // Only in-app products (not subscriptions) are queried, and only from onConnected;
                // a failed connection ends the task without any query.
                BillingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchaseQueryListener(billingManager, purchaseRestorer));
            }
        });
    }
}
