/*
 * Robolectric tests of the wiring that runs from the manifest's Application through MainActivity
 * to the SDK facade. They cover the page load and consent dialog, init with and without consent
 * against the test backend, the exit dialog, and the WebView's link, console and focus hooks. Each
 * test starts with TestApp.launch and ends in TestApp.stop. Listener results go into the one-slot
 * result array, which starts null because JUnit makes a new instance per test.
 */
package com.soldavio.okjoysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.zenbevio.helper.ExitRunnable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import soldavio.TestApp;
import soldavio.activation.ConfirmDialog;
import soldavio.activation.GdprDialog;
import soldavio.ads.AdManager;
import soldavio.config.ConfigStore;
import soldavio.server.CoreRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WiringTest {
    /**
     * Written from listener callbacks and polled through TestApp.waitFor; null means no callback
     * has arrived yet.
     */
    private final String[] result = new String[1];

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void startLoadsThePageThroughTheApplication() throws Exception {
        MainActivity activity = TestApp.launch();
        // A non-null dispatcher shows that the Application's static dispatcher existed when
        // TestApp.reset copied it into the facade.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SoldaVioSdkApplication);
        assertNotNull(OKJOYSDK.getInstance().sdkDispatcher);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html?gamestudio", shadowOf(webView).getLastLoadedUrl());
        // first run: the consent dialog waits for an answer
        assertTrue(TestApp.latestDialog() instanceof GdprDialog);
        assertTrue(TestApp.latestDialog().isShowing());
    }

    @Test
    public void initWithConsentSucceedsAndIsReplayedWithoutDialog() throws Exception {
        MainActivity activity = TestApp.launch();
        // Agreeing starts init, whose replies come on network threads, hence waitFor rather than a
        // single idle.
        TestApp.latestDialog().findViewById(R.id.agreeButton).performClick();
        // MainActivity's init success closes the account change through the facade
        assertTrue(TestApp.waitFor(() -> ConfigStore.accountSwitchDisabled));
        assertEquals("1001", ConfigStore.gameId);
        assertTrue(AdManager.consentGiven);
        assertTrue(TestApp.waitFor(() -> logged("SoldaVioSdkAdInitListener onSuccess")));
        // Both flags end true after agreeing; the second launch below reads the same preferences.
        SharedPreferences prefs = activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("soldavio_show_gdpr_tips", false));
        assertTrue(prefs.getBoolean("soldavio_gdpr_tips_agree", false));

        // Clearing the two markers means the second launch must set them again on its own, without
        // TestApp.reset.
        ConfigStore.accountSwitchDisabled = false;
        ConfigStore.gameId = "";
        // A second MainActivity built directly, so the backend and stored consent from the first
        // launch stay in place.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestApp.waitFor(() -> ConfigStore.accountSwitchDisabled));
        assertEquals("1001", ConfigStore.gameId);
        int gdprDialogs = 0;
        // ShadowDialog keeps every dialog shown in this test, so a count of exactly one consent
        // dialog means the relaunch showed none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            gdprDialogs += dialog instanceof GdprDialog ? 1 : 0;
        }
        assertEquals(1, gdprDialogs);
    }

    @Test
    public void refusedInitReportsTheReason() throws Exception {
        TestApp.launch();
        // the server knows another game only
        CoreRoutes.switches.put("gameId", "2002");
        // Set after launch so that the init started by the button below reports here.
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                result[0] = "success";
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel model) {
                result[0] = model.getMessage();
            }
        });
        // Declining still runs init, which must reach onFailure with the server's reason, leave
        // gameId empty and store the refusal.
        TestApp.latestDialog().findViewById(R.id.disagreeButton).performClick();
        assertTrue(TestApp.waitFor(() -> result[0] != null));
        assertTrue(result[0], result[0].contains("game not found"));
        assertEquals("", ConfigStore.gameId);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE);
        // The default of true makes this pass only if false was actually written.
        assertFalse(prefs.getBoolean("soldavio_gdpr_tips_agree", true));
    }

    @Test
    public void exitConfirmFinishesAndHandsTheProcessEndOver() throws Exception {
        MainActivity activity = TestApp.launch();
        // Back opens a confirm dialog instead of leaving at once.
        activity.onBackPressed();
        Dialog dialog = TestApp.latestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.confirmButton).performClick();
        assertTrue(activity.isFinishing());
        // the process end waits in the main queue; take it out so that it never runs here
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        // Walks the main looper's message list through its hidden mMessages and next fields to the
        // first message whose callback is an ExitRunnable.
        while (message != null && !(message.getCallback() instanceof ExitRunnable)) {
            message = ReflectionHelpers.getField(message, "next");
        }
        // The ExitRunnable must already be queued, not run, when the confirm click returns.
        assertNotNull(message);
        message.getTarget().removeCallbacks(message.getCallback());
    }

    @Test
    public void exitCancelledOutsideContinuesTheGame() throws Exception {
        MainActivity activity = TestApp.launch();
        OKJOYSDK.getInstance().setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onExitGame(SoldaVioSdkExitCallBackModel model) {
                result[0] = "exit";
            }

            @Override
            public void onContinueGame(SoldaVioSdkExitCallBackModel model) {
                result[0] = "continue";
            }
        });
        OKJOYSDK.getInstance().exit(activity);
        Dialog dialog = TestApp.latestDialog();
        // cancel() takes the same path as an outside touch on a dialog that allows it.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.cancel();
        // Drains the main looper so any posted listener call has run.
        TestApp.idle();
        assertEquals("continue", result[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageHooksReachTheSdk() throws Exception {
        MainActivity activity = TestApp.launch();
        WebView webView = activity.findViewById(R.id.webview);
        OKJOYSDK.getInstance().setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel model) {
                result[0] = "opened";
            }

            @Override
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel model) {
                result[0] = model.getMessage();
            }

            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model) {
            }
        });
        // the page's user center link, before any login
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("sdk://S5CT")));
        assertTrue(result[0], result[0].contains("not logged in"));
        // The game's own asset page stays in the WebView, so false is returned.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("file:///android_asset/index.html")));

        // Drops earlier started intents so the next one read is the one this link caused.
        shadowOf(activity).clearNextStartedActivities();
        // A web link outside the game leaves the WebView and starts an activity whose data is that
        // address.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://www.gamestudio.example/news"));
        assertEquals("https://www.gamestudio.example/news", shadowOf(activity).getNextStartedActivity().getDataString());

        // An error console message starts a report activity whose address carries the message
        // text.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "index.html", 7, ConsoleMessage.MessageLevel.ERROR));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertTrue(report.getDataString().startsWith("http://www.gamestudio.example/als/report/index.asp?data=A100_boom_"));
        // The "WebGL lost" error starts nothing.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("WebGL lost", "index.html", 8, ConsoleMessage.MessageLevel.ERROR));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Losing window focus calls the page's LostFocus function through a javascript: URL.
        activity.onWindowFocusChanged(false);
        assertEquals("javascript:LostFocus()", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * True when any entry under the SDK's log tag contains the text; used as a waitFor condition.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("soldavio_sdk_log")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The proxy answers only getUrl and returns null for every other method, so it suits only code
     * that reads the URL; a primitive-returning method would fail on unboxing.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }
}
