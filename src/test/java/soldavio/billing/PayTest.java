/*
 * Drives in-app purchases from game-page links, the SDK pay call and the web cashier through the
 * test billing client and the backend's order table. setUp clears BillingManager's static state
 * and the test billing client, then wraps the game's pay listener so every outcome is recorded in
 * heard and still forwarded to the game. Tests steer the store with the client's test hooks: the
 * next purchase result, holding the purchase flow open, and product-details support. They then
 * check the listener line, the server order, the local PaymentOrder row kept by AdLogger and the
 * purchases Google Play still holds. login() must run before any test that expects a paid flow.
 */
package soldavio.billing;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import soldavio.TestApp;
import soldavio.activation.ConfirmDialog;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.listener.SoldaVioListeners;
import soldavio.server.LoginRoutes;
import soldavio.server.PayRoutes;
import soldavio.verify.LoginEvents;
import socket.Session;
import soldavio.webpay.PayCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private MainActivity activity;
    private LoginRoutes.Account hero;
    /** What the game's pay listener heard: "success|cancel|failure orderId productId message". */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // BillingManager keeps its client, connection, handler, pending order ids, listener and
        // flags in static fields. They are all cleared so no state left by an earlier test leaks
        // into this one.
        BillingClient.resetForTest();
        BillingManager.billingClient = null;
        BillingManager.connected = false;
        BillingManager.mainHandler = null;
        BillingManager.pollRunnable = null;
        BillingManager.pendingOrderId = null;
        BillingManager.pendingProductId = null;
        BillingManager.pendingGameOrderId = null;
        BillingManager.payListener = null;
        BillingManager.serverAssistEnabled = false;
        // Turned off here. The tests rely on the consume steps they trigger themselves, not on
        // anything consumed automatically.
        BillingManager.SingletonHolder.instance.autoConsume = false;
        activity = TestApp.launch();
        hero = LoginRoutes.createAccount("hero", "secret1");
        // Captured before the swap so the wrapper can forward to it; the game's reactions, such as
        // calling back into its page, must still happen.
        final SoldaVioSdkPayListener game = SoldaVioListeners.payListener;
        SoldaVioListeners.payListener = new SoldaVioSdkPayListener() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel model) {
                heard.add(line("success", model));
                game.onSuccess(model);
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel model) {
                heard.add(line("failure", model));
                game.onFailure(model);
            }

            @Override
            public void onCancel(SoldaVioSdkPayCallBackModel model) {
                heard.add(line("cancel", model));
                game.onCancel(model);
            }
        };
    }

    @After
    public void tearDown() {
        LoginEvents.resetHeartbeat();
        Session.getInstance().disconnect();
        TestApp.stop();
        // The billing client is reset again after the app stops, so held flows or queued results
        // never reach the next test class.
        BillingClient.resetForTest();
    }

    /**
     * Gives one line per callback: kind, order id, product id and message, separated by single
     * spaces. Tests match on prefixes and suffixes of this format.
     */
    private static String line(String kind, SoldaVioSdkPayCallBackModel model) {
        return kind + " " + model.getOrderId() + " " + model.getProductId() + " " + model.getMessage();
    }

    /** A token login of the saved user, as a game start does; login sets up Google Play billing. */
    private void login() {
        TestApp.loginWithSavedToken(activity, hero);
        // Billing is set up by the login, so waiting for a non-null client ensures a link click
        // has a client to use.
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn && BillingManager.billingClient != null));
        // the restore of unfinished purchases runs 3 s after login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * A buy link clicked while the user stays on the Google Play page (the store holds its answer
     * until BillingClient.releaseHeldFlowForTest()); returns the order number once the page is open.
     */
    private String buyHeld(String link) {
        // The previous order id is kept so the wait can tell a new order apart from one left by an
        // earlier step.
        final String before = BillingManager.pendingOrderId;
        // Holding must be set before the click, because the click starts the purchase flow.
        BillingClient.holdNextFlowForTest();
        clickLink(link);
        // Waits for two things: a new pending order id, and its local row in AdLogger. Only then
        // has the order been created and recorded.
        assertTrue(TestApp.waitFor(() -> !Objects.equals(before, BillingManager.pendingOrderId)
                && AdLogger.getPaymentOrder(activity, BillingManager.pendingOrderId) != null));
        return BillingManager.pendingOrderId;
    }

    private WebView gamePage() {
        return activity.findViewById(R.id.webview);
    }

    /** A click on a link of the game page. */
    private void clickLink(String name) {
        // The link name travels as the URL fragment of the game page, which is the form the game
        // page's client receives.
        final Uri uri = Uri.parse("file:///android_asset/index.html#" + name);
        // The request is built directly so that a click can be simulated without loading the page;
        // it reports a main-frame GET made with a user gesture.
        shadowOf(gamePage()).getWebViewClient().shouldOverrideUrlLoading(gamePage(), new WebResourceRequest() {
            public Uri getUrl() {
                return uri;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        });
    }

    private String waitHeard() {
        assertTrue(TestApp.waitFor(() -> !heard.isEmpty()));
        return heard.remove(0);
    }

    private static PayRoutes.Order onlyOrder() {
        assertEquals(1, PayRoutes.orders.size());
        return PayRoutes.orders.values().iterator().next();
    }

    private int unconsumedPurchases() {
        // Starts at -1, so a query whose callback never ran gives a count no assertion expects.
        final int[] count = {-1};
        BillingManager.billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (result, purchases) -> count[0] = purchases.size());
        // Runs queued work so the asynchronous query callback has filled the count before it is
        // read.
        TestApp.idle();
        return count[0];
    }

    @Test
    public void paidPurchaseFromPageLinkCallsS5B1() {
        login();
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        clickLink("S5buy1");

        String result = waitHeard();
        // Order ids the SDK makes begin with the user id and an underscore.
        assertTrue(result, result.startsWith("success " + hero.userId + "_"));
        assertTrue(result, result.contains(" com.soldavio.shyz3 "));
        TestApp.idle();
        // The game's listener, reached through the forwarding wrapper, calls back into the page
        // after a paid purchase.
        assertEquals("S5B1()", shadowOf(gamePage()).getLastEvaluatedJavascript());

        PayRoutes.Order order = onlyOrder();
        assertEquals(PayRoutes.STATUS_PAID, order.status);
        assertEquals(hero.userId, order.userid);
        assertEquals("google", order.paymethod);
        assertNull(AdLogger.getPaymentOrder(activity, order.cno));
        assertEquals(0, unconsumedPurchases());
    }

    @Test
    public void unpaidDefaultReachesOnCancel() {
        login();
        // No purchase result is set, so the test client's default answer applies, which the SDK
        // reports as a cancel.
        clickLink("S5buy2");

        String result = waitHeard();
        assertTrue(result, result.startsWith("cancel " + hero.userId + "_"));
        assertTrue(result, result.endsWith(" com.soldavio.shyz6 Google Play payment cancelled"));
        PayRoutes.Order order = onlyOrder();
        assertEquals(PayRoutes.STATUS_UNPAID, order.status);
        // A cancelled order stays unpaid on the server and its local row is removed.
        assertNull(AdLogger.getPaymentOrder(activity, order.cno));
    }

    @Test
    public void checksFailBeforeAnyRequest() {
        clickLink("S5buy1");
        String notLoggedIn = waitHeard();
        // Before login the order id begins with "null_", because no user id is known yet.
        assertTrue(notLoggedIn, notLoggedIn.startsWith("failure null_")
                && notLoggedIn.endsWith(" com.soldavio.shyz3 Payment failed: not logged in"));
        login();
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel();
        model.setProductId("com.soldavio.shyz3");
        model.setOrderId("game-1");
        model.setRoleId("1");
        model.setRoleName("");
        // The SDK pay call checks fields in order. An empty role name fails first, with the game's
        // own order id in the line.
        OKJOYSDK.getInstance().pay(activity, hero.userId, model);
        assertEquals("failure game-1 com.soldavio.shyz3 Payment failed: role name cannot be empty", waitHeard());
        // With the local checks passed, the unknown product is refused by the server with code 0,
        // before any order is stored.
        model.setProductId("com.soldavio.unknown");
        model.setRoleName("hero");
        model.setServerId("1");
        model.setServerName("s1");
        model.setExtraInfo("1");
        OKJOYSDK.getInstance().pay(activity, hero.userId, model);
        String result = waitHeard();
        assertTrue(result, result.endsWith("code = 0 msg = product not found"));
        // None of the three refusals created a server order.
        assertTrue(PayRoutes.orders.isEmpty());
    }

    @Test
    public void webCashierOrdersAndContinuesIntoBilling() throws Exception {
        login();
        clickLink("S5buy4");
        // The S5buy4 link opens the web cashier as a new activity, which the test then builds from
        // the captured intent.
        assertTrue(TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<PayCenterActivity> cashier = Robolectric.buildActivity(PayCenterActivity.class, intent).setup();
        WebView page = cashier.get().findViewById(R.id.webView);

        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestApp.server.baseUrl() + "/?productDesc="));
        // Fetches the cashier page from the test server to check it offers the Google Play link
        // the next step clicks.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("okgamepay:google"));
        }

        // this time through the SKU query of an older Google Play
        BillingClient.setProductDetailsSupportedForTest(false);
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        // The custom scheme link must be handled in the app, which is why the override returns
        // true.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "okgamepay:google"));
        String result = waitHeard();
        assertTrue(result, result.startsWith("success " + hero.userId + "_"));
        assertTrue(result, result.contains(" com.soldavio.shyz40 "));
        assertEquals(PayRoutes.STATUS_PAID, onlyOrder().status);

        // The card option creates a second order and loads the server's web pay page for it, so
        // two orders exist on the server afterwards.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "okgamepay:card");
        assertTrue(TestApp.waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("/pay/webPay?cno=")));
        assertEquals(2, PayRoutes.orders.size());

        // Leaving the cashier finishes it and reports the first order's product as a failure with
        // "Payment cancelled", not as a cancel callback.
        cashier.get().findViewById(R.id.backButton).performClick();
        assertTrue(cashier.get().isFinishing());
        String back = waitHeard();
        assertTrue(back, back.startsWith("failure " + hero.userId + "_") && back.endsWith(" com.soldavio.shyz40 Payment cancelled"));
    }

    @Test
    public void assistedOrderIsRestoredWhenPaidOnTheServer() {
        ConfigStore.serverAssistEnabled = true;
        login();
        // the user stays on the Google Play page past the timeout, then cancels
        buyHeld("S5buy1");
        PayRoutes.Order order = onlyOrder();
        // Sixty seconds pass while the flow is held, so the purchase is still open when the
        // timeout runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(BillingManager.serverAssistEnabled);
        assertTrue(BillingClient.releaseHeldFlowForTest());
        TestApp.idle();
        // Once the held flow is released after the timeout, the SDK shows a confirmation dialog
        // instead of calling the listener.
        ConfirmDialog dialog = (ConfirmDialog) TestApp.latestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancelButton.performClick();
        TestApp.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Cancelling the dialog copies the order number to the clipboard and marks the local row
        // as assisted. The game hears nothing yet.
        assertEquals(order.cno, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, AdLogger.getPaymentOrder(activity, order.cno).assisted);
        assertTrue(heard.isEmpty());

        // the first server check finds it unpaid and checks again later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(TestApp.waitFor(() -> AdLogger.getPaymentOrder(activity, order.cno).verifyFailTime == 1));

        order.status = PayRoutes.STATUS_PAID;
        // Once the order is paid on the server, tearing down the game activity leads to the
        // success callback, and the local row is removed.
        TestApp.controller.pause().stop().destroy();
        String result = waitHeard();
        assertTrue(result, result.startsWith("success " + hero.userId + "_") && result.contains(" com.soldavio.shyz3 "));
        assertNull(AdLogger.getPaymentOrder(activity, order.cno));
    }

    @Test
    public void processPurchaseBranches() {
        // pending: kept as state 2, the checkout hears of it
        login();
        // A pending purchase is not a payment. The row stays with purchaseState 2, and the game
        // hears that the payment has not arrived.
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PENDING);
        clickLink("S5buy1");
        String pending = waitHeard();
        assertTrue(pending, pending.endsWith("The Google Play payment has not arrived yet"));
        // Read right after the pending line, while it still names the pending order.
        String pendingCno = BillingManager.pendingOrderId;
        assertEquals(2, AdLogger.getPaymentOrder(activity, pendingCno).purchaseState);

        // verification refused: the server no longer has the order
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        String cno = buyHeld("S5buy1");
        // The server order is removed while the flow is held, so verification fails once Google
        // Play's answer is released.
        PayRoutes.Order order = PayRoutes.orders.remove(cno);
        assertTrue(BillingClient.releaseHeldFlowForTest());
        String refused = waitHeard();
        assertTrue(refused, refused.contains("The server could not verify the Google Play payment"));
        PaymentOrder row = AdLogger.getPaymentOrder(activity, cno);
        // A refused verification keeps the row with state 3 and counts one failed check.
        assertEquals(3, row.purchaseState);
        assertEquals(1, row.verifyFailTime);

        // restore after the next login, on a new billing client as at a new start: the purchase Google Play still holds is verified again and consumed
        PayRoutes.orders.put(cno, order);
        ConfigStore.isLoggedIn = false;
        BillingManager.connected = false;
        BillingManager.billingClient = null;
        // The restore that runs after this login finds the purchase still held by Google Play,
        // verifies it against the restored order and consumes it.
        login();
        String restored = waitHeard();
        assertTrue(restored, restored.startsWith("success " + hero.userId + "_"));
        assertNull(AdLogger.getPaymentOrder(activity, cno));
        assertEquals(PayRoutes.STATUS_PAID, order.status);

        // already verified, awaiting consume: consumed and removed without a new verification
        BillingClient.setNextPurchaseResultForTest(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        String verifiedCno = buyHeld("S5buy2");
        PaymentOrder verified = AdLogger.getPaymentOrder(activity, verifiedCno);
        // The row is forced to state 5, which the SDK treats as already verified, before Google
        // Play answers.
        verified.purchaseState = 5;
        AdLogger.updateOrder(activity, verified);
        assertTrue(BillingClient.releaseHeldFlowForTest());
        assertTrue(TestApp.waitFor(() -> AdLogger.getPaymentOrder(activity, verifiedCno) == null));
        // The server order is still unpaid, which proves the purchase was consumed without a new
        // verification.
        assertEquals(PayRoutes.STATUS_UNPAID, PayRoutes.orders.get(verifiedCno).status);
        // only the pending purchase is left with Google Play
        assertEquals(1, unconsumedPurchases());
        assertFalse(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("failure")));
    }
}
