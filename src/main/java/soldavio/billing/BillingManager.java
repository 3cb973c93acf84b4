package soldavio.billing;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import java.util.ArrayList;
import java.util.List;

import soldavio.listener.SoldaVioListeners;
import soldavio.activation.ConfirmDialog;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.db.DatabaseHelper;
import soldavio.model.OrderQueryResponse;
import soldavio.network.FusionOrderRequest;
import soldavio.network.FusionResponseHandler;
import soldavio.callback.PayCallback;
import soldavio.payorder.OrderPayListener;
import soldavio.user.UserInfo;
import soldavio.util.ResUtil;

/**
 * SingletonHolder supplies a shared instance. Most of the state below is static, so it is shared
 * no matter which instance a caller uses.
 */
public class BillingManager {
    /**
     * Context for every dialog, toast, resource lookup and local order read or write in the
     * purchase flow. The purchase callbacks read this field instead of taking a parameter, so it
     * must be set before a purchase update arrives.
     */
    public static Activity currentActivity;
    /**
     * Upper bound on verifyFailTime in scheduleServerOrderCheck. It is also the base, in minutes,
     * of the delay before an assisted order is checked.
     */
    private static final int ORDER_QUERY_MAX_TIME = 10;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MILLIS_PER_SECOND = 1000;

    public static BillingClient billingClient;
    public static boolean connected;
    public static Handler mainHandler;
    public static Runnable pollRunnable;

    public static String pendingOrderId;
    public static String pendingProductId;
    public static String pendingGameOrderId;

    public boolean autoConsume;
    /**
     * Typed as the method-less PayListener. Success and failure reports cast it to
     * OrderPayListener, and a null value suppresses those reports.
     */
    public static PayListener payListener;
    //服务端协助补单
    public static boolean serverAssistEnabled;

    /**
     * Returns the value just stored. This flag only gates the assistance dialog in
     * purchaseUpdateListener; restoreAssistedOrders checks ConfigStore.serverAssistEnabled
     * instead.
     */
    public static boolean setServerAssistEnabled(boolean enabled) {
        serverAssistEnabled = enabled;
        return serverAssistEnabled;
    }

    /**
     * Receives the results of launched checkouts. OK and ITEM_ALREADY_OWNED both send each
     * returned purchase to processPurchase. USER_CANCELED either offers server assistance or drops
     * the pending order. Any other code drops the local orders named by the returned purchases and
     * reports a failure.
     */
    public PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {

            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK // 购买成功
                    || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) { // 商品已拥有
                // The purchase list can be null even on success, and then nothing is processed.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        processPurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                AdLogger.info("Google Play 用户取消购买");
                // 服务端协助补单
                if (serverAssistEnabled && pendingOrderId != null) {
                    AdLogger.info("服务端协助补单");

                    String alertTitle = ResUtil.getString(currentActivity, "joy_string_tips_server_help_order_state");
                    String cancelTitle = ResUtil.getString(currentActivity, "joy_string_btn_title_copy");

                    ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                    confirmDialog.message = alertTitle;
                    confirmDialog.buttonTitle = cancelTitle;
                    confirmDialog.cancelable = true;
                    confirmDialog.show();

                    confirmDialog.logoutListener = new ConfirmDialog.LogoutListener() {
                        @Override
                        public void onCancel(View v) {
                            // An empty order id skips the clipboard write, but the toast below is
                            // still shown.
                            Context context = currentActivity;
                            String text = pendingOrderId;
                            if (!TextUtils.isEmpty(text)) {
                                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("label", text));
                            }

                            String format = ResUtil.getString(currentActivity, "joy_string_tips_order_number");
                            String successfully = ResUtil.getString(currentActivity, "joy_string_tips_copy_to_clipboard");
                            String tips = String.format("%s %s %s", format, pendingOrderId, successfully);
                            Toast.makeText(currentActivity, tips, Toast.LENGTH_LONG).show();

                            // Setting assisted = 1 on the stored order is what makes
                            // restoreAssistedOrders select it later.
                            PaymentOrder order = AdLogger.getPaymentOrder(currentActivity, pendingOrderId);
                            order.assisted = 1;
                            AdLogger.updateOrder(currentActivity, order);

                            // Schedules one delayed check through OrderRetryTask. The
                            // OrderCallback is an empty anonymous class because that interface
                            // declares no methods.
                            scheduleServerOrderCheck(
                                    BillingManager.this,
                                    currentActivity,
                                    pendingOrderId,
                                    pendingGameOrderId,
                                    pendingProductId,
                                    new OrderCallback() {
                                    });
                        }

                        @Override
                        public void onConfirm(View v) {
                            // 移除本地待支付订单
                            AdLogger.removeOrder(currentActivity, pendingOrderId);
                            // 支付取消
                            String tips = ResUtil.getString(currentActivity, "joy_string_tips_google_pay_cancel");
                            // The cancel goes to SoldaVioListeners.payListener, but only while payListener
                            // is also set.
                            if (payListener != null) {
                                if (SoldaVioListeners.payListener != null) {
                                    SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(pendingGameOrderId, pendingProductId, tips);
                                    SoldaVioListeners.payListener.onCancel(model);
                                }
                            }
                        }
                    };
                } else {
                    // 移除本地待支付订单
                    AdLogger.removeOrder(currentActivity, pendingOrderId);
                    // 支付取消
                    String tips = ResUtil.getString(currentActivity, "joy_string_tips_google_pay_cancel");
                    // Same cancel report as onConfirm, but without a dialog. The local order is
                    // already gone, so a later update for this purchase would have processPurchase
                    // rebuild it, as long as the account id matches the signed-in user.
                    if (payListener != null) {
                        if (SoldaVioListeners.payListener != null) {
                            SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(pendingGameOrderId, pendingProductId, tips);
                            SoldaVioListeners.payListener.onCancel(model);
                        }
                    }
                }
            } else { // 购买失败
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        String sdkOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        AdLogger.removeOrder(currentActivity, sdkOrderId);
                    }
                }

                String msg = billingResult.getDebugMessage();
                AdLogger.error(String.format("Google Play 购买失败 code = %s msg = %s", responseCode, msg));
                // Example: code 6 with debug message "x" gives the localized failure text followed
                // by " code = 6 msg = x".
                String failTips = String.format("%s code = %s msg = %s", ResUtil.getString(currentActivity, "joy_string_tips_google_pay_failed"), responseCode, msg);

                if (payListener != null) {
                    ((OrderPayListener) payListener).onOrderFailed(pendingProductId, pendingGameOrderId, failTips);
                }
            }
        }
    };

    /**
     * This interface and ProductDetailsCallback declare no methods. They only type the wrappers
     * that ProductQueryStarter hands to the product query listeners.
     */
    public interface SkuDetailsCallback {
    }

    public interface ProductDetailsCallback {
    }

    public interface ConnectCallback {
        void onConnected();

        void onConnectFailed(String failTips);
    }

    /**
     * When the client is already ready, the callback runs synchronously. Otherwise startConnection
     * reports later through the listener. billingClient must already be assigned, because the
     * second path calls it without a null check.
     */
    public final void connectBillingService(Activity activity, ConnectCallback callback) {
        // 如果 Google Play 已连接，则无需重复连接
        if (billingClient != null && billingClient.isReady()) {
            if (callback != null) {
                callback.onConnected();
            }

            return;
        }

        // 连接到 Google Play 结算服务
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    AdLogger.info("Google Play结算连接成功");

                    if (callback != null) {
                        callback.onConnected();
                    }
                } else {
                    String msg = billingResult.getDebugMessage();
                    AdLogger.error(String.format("Google Play结算连接失败 code = %s msg = %s", responseCode, msg));
                    String failTips = String.format("%s code = %s msg = %s", ResUtil.getString(activity, "joy_string_tips_google_billing_service_connect_failed"), responseCode, msg);

                    if (callback != null) {
                        callback.onConnectFailed(failTips);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AdLogger.error("onBillingServiceDisconnected be called");

                AdLogger.error("Google Play 交易连接已断开");
            }
        });
    }

    /**
     * Holder-class idiom: the JVM creates instance once, when SingletonHolder is first
     * initialized.
     */
    public static class SingletonHolder {
        public static final BillingManager instance = new BillingManager();
    }

    public interface ConsumeCallback {
        void onConsumed();

        void onConsumeFailed(String failTips);
    }

    /**
     * Consuming the token lets the same product be bought again. callback may be null, as
     * processPurchase passes for the third verification failure, and then the outcome is only
     * logged.
     */
    public final void consumePurchase(Activity activity, String purchaseToken, ConsumeCallback callback) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    AdLogger.info("Google 商品消耗成功");

                    if (callback != null) {
                        callback.onConsumed();
                    }
                } else {
                    String msg = billingResult.getDebugMessage();
                    String debugMessage = String.format("Google 商品消耗失败：code = %s msg = %s", responseCode, msg);
                    AdLogger.error(debugMessage);
                    String failTips = String.format("%s code = %s msg = %s", ResUtil.getString(activity, "joy_string_tips_google_consume_product_failed"), responseCode, debugMessage);

                    if (callback != null) {
                        callback.onConsumeFailed(failTips);
                    }
                }
            }
        });
    }

    /**
     * Declares no methods. PurchaseQueryListener casts it to PurchaseRestorer to reach that
     * object's BillingManager.
     */
    public interface PurchaseRestoreCallback {
    }

    public interface OrderCallback {
    }

    public void processPurchase(Purchase purchase) {
        boolean createOrderSuccess = true;
        String purchaseToken = purchase.getPurchaseToken();
        AdLogger.info("order purchaseToken == " + purchaseToken);

        // 通过混淆信息关联订单
        String userId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        String sdkOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();

        // 根据混淆信息获取订单
        PaymentOrder order = AdLogger.getPaymentOrder(currentActivity, sdkOrderId);
        if (order == null) {
            if (userId == null || sdkOrderId == null) {
                createOrderSuccess = false;
            } else if (userId.equalsIgnoreCase(AdLogger.getUserId(currentActivity))) {
                order = new PaymentOrder();

                // Maps Play's UNSPECIFIED_STATE, PURCHASED and PENDING to the local codes 0, 1 and
                // 2.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    order.purchaseState = 0;
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    order.purchaseState = 1;
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    order.purchaseState = 2;
                }

                order.userId = userId;
                order.sdkOrderId = sdkOrderId;
                // Only the first product id is kept, even when the purchase lists several.
                if (purchase.getProducts() != null && purchase.getProducts().size() > 0) {
                    order.productId = purchase.getProducts().get(0);
                }
                order.purchaseToken = purchaseToken;

                AdLogger.saveOrder(currentActivity, order);
            } else {
                return;
            }
        }

        // A purchase restored or replayed for another order is still processed, but only the
        // current checkout's listener is told about it.
        boolean needNotify = false;
        if (pendingOrderId != null && pendingOrderId.equalsIgnoreCase(sdkOrderId)) {
            needNotify = true;
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AdLogger.info("Google Play 订单状态：已支付");

            if (createOrderSuccess) {
                int orderState = order.purchaseState;
                // 0 and 1 mean not yet verified. The record is first saved with state 1, the token
                // and the Google order id, then the server check runs with PendingPurchaseCallback
                // carrying this order and needNotify.
                if (orderState == 0 || orderState == 1) {
                    AdLogger.info("订单待验证 orderState == " + orderState);

                    order.purchaseState = 1;
                    order.purchaseToken = purchaseToken;
                    order.googleOrderId = purchase.getOrderId();
                    AdLogger.updateOrder(currentActivity, order);

                    // 服务端验证订单
                    FusionOrderRequest paidRequest = new FusionOrderRequest(
                            currentActivity,
                            currentActivity,
                            order.userId,
                            order.sdkOrderId,
                            order.productId,
                            purchaseToken);
                    AdLogger.sendRequest(currentActivity,
                            "https://sdk.vendor.example/common/?ct=response&ac=fusionSdk",
                            paidRequest.build(),
                            new FusionResponseHandler(new PendingPurchaseCallback(this, sdkOrderId, purchaseToken, order, needNotify)));
                } else if (orderState == 5 || orderState == 6) {
                    AdLogger.info("订单待消耗 orderState == " + orderState);

                    autoConsume = false;
                    consumePurchase(currentActivity, purchaseToken, new PurchaseConsumer(this, sdkOrderId, order));
                } else if (orderState == 3) {

                    AdLogger.info("订单验证失败 orderState == " + orderState);
                    // Example: with verifyFailTime 3 the product is consumed with no callback and
                    // no further check. With 0, 1, 2 or more than 3, the stored token is sent for
                    // verification again.
                    if (order.verifyFailTime ==
                            3) {
                        // 验证失败达到 3 次时直接消耗商品
                        consumePurchase(currentActivity, purchaseToken, null);
                    } else {
                        // 服务端验证订单
                        FusionOrderRequest paidRequest = new FusionOrderRequest(
                                currentActivity,
                                currentActivity,
                                order.userId,
                                order.sdkOrderId,
                                order.productId,
                                order.purchaseToken);
                        AdLogger.sendRequest(currentActivity,
                                "https://sdk.vendor.example/common/?ct=response&ac=fusionSdk",
                                paidRequest.build(),
                                new FusionResponseHandler(new PurchaseVerifyCallback(this, order)));
                    }
                }
            }
        } else {
            // Every state other than PURCHASED, including PENDING and UNSPECIFIED_STATE, lands
            // here and is stored as 2. The listener hears of it only for the current checkout.
            AdLogger.info("Google Play 订单状态：未到账");

            if (createOrderSuccess) {
                order.purchaseToken = purchaseToken;
                order.purchaseState = 2;
                order.googleOrderId = purchase.getOrderId();

                AdLogger.updateOrder(currentActivity, order);
                AdLogger.error("Google Play 订单未到账");

                String tips = ResUtil.getString(currentActivity, "joy_string_tips_google_order_pending");

                if (needNotify) {
                    if (payListener != null) {
                        ((OrderPayListener) payListener).onOrderFailed(order.productId, order.gameOrderId, tips);
                    }
                }
            }
        }
    }

    /**
     * Rechecks, with the server, each order the signed-in user handed to server assistance. It
     * returns silently when the config flag is off or no user is signed in.
     */
    public void restoreAssistedOrders(Activity activity) {
        // 服务端协助补单关闭处理
        if (!ConfigStore.serverAssistEnabled) {
            return;
        }

        // 获取当前登录用户信息
        UserInfo user = AdLogger.getUserInfo(activity);
        if (user == null) {
            return;
        }
        String userId = user.userId;

        // 查询当前用户使用服务端协助的订单
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
        SQLiteDatabase db = dbHelper.database;

        // Selects this user's rows with assisted = 1. userId is bound as a query argument; only
        // the table and column names are formatted into the SQL.
        Cursor cursor = db.rawQuery(String.format("select * from %s where %s = ? and %s = 1",
                "joy_google_billing_record_table",
                "userId",
                "assisted"), new String[]{userId});

        // Rows are copied into PaymentOrder objects first, so the cursor can be closed before the
        // asynchronous status queries start.
        List<PaymentOrder> orderList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String purchaseToken = cursor.getString(cursor.getColumnIndex("purchaseToken"));
                String productType = cursor.getString(cursor.getColumnIndex("productType"));
                String productId = cursor.getString(cursor.getColumnIndex("productId"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                String sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
                String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                String googleOrderId = cursor.getString(cursor.getColumnIndex("googleOrderId"));
                int purchaseState = cursor.getInt(cursor.getColumnIndex("purchaseState"));
                float price = cursor.getFloat(cursor.getColumnIndex("price"));
                int verifyFailTime = cursor.getInt(cursor.getColumnIndex("verifyFailTime"));
                int assisted = cursor.getInt(cursor.getColumnIndex("assisted"));

                PaymentOrder order = new PaymentOrder();
                order.purchaseToken = purchaseToken;
                order.productType = productType;
                order.productId = productId;
                order.productName = productName;
                // Taken from the signed-in user, which equals the row's value because the query
                // filters on it.
                order.userId = userId;
                order.sdkOrderId = sdkOrderId;
                order.gameOrderId = gameOrderId;
                order.googleOrderId = googleOrderId;
                order.purchaseState = purchaseState;
                order.price = price;
                order.verifyFailTime = verifyFailTime;
                order.assisted = assisted;

                orderList.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // One status query per order. Only status "2" counts as paid: the local order is removed
        // and success is reported. Any other status, or a failed query, leaves the row for the
        // next call.
        for (PaymentOrder order : orderList) {
            AdLogger.queryOrderStatus(activity, order.sdkOrderId, new PayCallback() {
                @Override
                public void onSuccess(Object t) {
                    // 判断订单当前状态
                    if (((OrderQueryResponse) t).data.status.equals("2")) {
                        AdLogger.info("协助补单，订单状态：已支付");
                        AdLogger.removeOrder(activity, order.sdkOrderId);

                        if (payListener != null) {
                            ((OrderPayListener) payListener).onOrderSuccess(order.productId, order.gameOrderId);
                        }
                    } else {
                        AdLogger.info("协助补单，订单状态：未支付");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    AdLogger.error(String.format("协助补单，获取订单状态失败：code = %s message = %s", code, message));
                }
            });
        }
    }

    /**
     * Posts one delayed OrderRetryTask for an order that still exists locally, or gives up and
     * deletes it once verifyFailTime reaches the limit.
     */
    public static void scheduleServerOrderCheck(BillingManager billing, Activity activity, String orderId, String gameOrderId, String productId, OrderCallback callback) {
        PaymentOrder order = AdLogger.getPaymentOrder(activity, orderId);
        if (order == null) {
            AdLogger.info("服务端协助补单，轮询时发现订单已删除1");

            return;
        }

        // Example: verifyFailTime 0 gives (10 - 0) * 60 * 1000 = 600000 ms, a 10-minute wait, and
        // 7 gives 180000 ms. At 10 or more, the order is removed and no task is posted.
        if (order.verifyFailTime < ORDER_QUERY_MAX_TIME) {
            // The task runs on the main thread. Note that OrderRetryTask takes productId before
            // gameOrderId, the reverse of this method's parameters.
            new Handler(Looper.getMainLooper()).postDelayed(new OrderRetryTask(
                    billing,
                    activity,
                    orderId,
                    callback,
                    productId,
                    gameOrderId), (ORDER_QUERY_MAX_TIME - order.verifyFailTime) * SECONDS_PER_MINUTE * MILLIS_PER_SECOND);
        } else {
            AdLogger.info(String.format("服务端协助补单，超过查询次数：%s，放弃查询", ORDER_QUERY_MAX_TIME));

            AdLogger.removeOrder(activity, orderId);
        }
    }

    /**
     * Declares no methods. Every reporting path casts it to OrderPayListener, so any value stored
     * as payListener must implement that interface too.
     */
    public interface PayListener {

    }
}
