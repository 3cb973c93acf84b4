/*
 * Handles the result of a Google Play purchases query by sending each returned purchase back
 * through BillingManager.processPurchase, so unfinished purchases are reconciled like fresh ones.
 * A failed query or an empty result is only logged.
 */
package soldavio.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import soldavio.ads.AdLogger;

public class PurchaseQueryListener implements PurchasesResponseListener {
    public final BillingManager.PurchaseRestoreCallback listener;

    public PurchaseQueryListener(BillingManager billing, BillingManager.PurchaseRestoreCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            AdLogger.info("Google Play 交易查询购买成功");

            if (listener != null) {
                // The listener must be a PurchaseRestorer. With a null listener, even an OK result
                // processes nothing.
                PurchaseRestorer restorer = (PurchaseRestorer) listener;
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        restorer.billing.processPurchase(purchase);
                    }
                } else {
                    AdLogger.info("补单时未发现未完成订单");
                }
            }
        } else {
            String msg = billingResult.getDebugMessage();
            AdLogger.error(String.format("Google Play 交易查询购买失败 code = %s msg = %s", responseCode, msg));
        }
    }
}
