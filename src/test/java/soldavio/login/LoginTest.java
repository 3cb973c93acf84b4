/*
 * Walks the SDK's login flows in a Robolectric app: page-started account login, registration,
 * saved-token auto login, Google and Facebook sign-in, logout, and the activation, real-name and
 * online-check gates. A login starts as a link on the game page or an OKJOYSDK.login call. The SDK
 * then opens its login activity, and openedLoginPage builds it from the captured intent so a test
 * can fill its fields. Success shows as ConfigStore flags, the saved user in AdLogger and the
 * page's S5Login call with the user id; refusal shows as a toast with nothing stored. Tests that
 * change server switches must change them before agreeing to the GDPR dialog, so the fetched
 * config carries them.
 */
package soldavio.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import soldavio.TestApp;
import soldavio.activation.ActivationCodeDialog;
import soldavio.activation.GdprDialog;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.config.LoginIdUtils;
import soldavio.db.DatabaseHelper;
import soldavio.server.CoreRoutes;
import soldavio.server.LoginRoutes;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.verify.LoginEvents;
import soldavio.widget.LoadingDialog;
import socket.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;
    private WebView webView;
    private LoginRoutes.Account hero;

    @Before
    public void setUp() throws Exception {
        // Clears the next-account and next-login values of the Google and Facebook sign-in clients
        // so one test's sign-in cannot answer another's.
        GoogleSignIn.resetForTest();
        LoginManager.resetForTest();
        main = TestApp.launch();
        webView = (WebView) main.findViewById(R.id.webview);
        hero = LoginRoutes.createAccount("hero", "secret1");
    }

    @After
    public void tearDown() {
        LoginEvents.resetHeartbeat();
        Session.getInstance().disconnect();
        TestApp.stop();
    }

    /** The game page's link, as its WebViewClient sees it. */
    private void pageLink(final String url) {
        // Every method of this proxy returns the Uri. That fits getUrl, and it works because the
        // client reads only the URL from the request.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** The login page the SDK opened from the game activity. */
    private AccountLoginFragment openedLoginPage() {
        // Consumes the next started activity. Each call must match exactly one login page that the
        // SDK started, or the class-name check fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoldaVioLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
        // Lets the activity attach its fragment before the fragment is looked up in the content
        // container.
        TestApp.idle();
        return (AccountLoginFragment) page.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(View view) {
        // Resets the click-debounce time so this click is never dropped as too fast after the
        // previous one.
        ClickUtil.lastClickTime = 0;
        view.performClick();
        TestApp.idle();
    }

    private int id(String name) {
        // Looks up a view id by name, which the register dialog's fields need here.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean pageCalled(String userId) {
        // The page is told of a login by loading "javascript:S5Login(<userId>)"; only the last
        // loaded URL is compared.
        return ("javascript:S5Login(" + userId + ")").equals(shadowOf(webView).getLastLoadedUrl());
    }

    /** A saved session logs in with its token (the shortest way to a logged-in state). */
    private void loginWithToken() {
        TestApp.loginWithSavedToken(main, hero);
        assertTrue(TestApp.waitFor(() -> pageCalled(hero.userId)));
    }

    @Test
    public void accountLoginFromThePageReachesTheListenerAndThePage() {
        pageLink("file:///android_asset/S5Login");
        AccountLoginFragment page = openedLoginPage();
        // no image configured: the SDK's own background
        assertEquals(R.drawable.joy_bg_default, shadowOf(page.bgImageView.getDrawable()).getCreatedFromResId());
        page.accountEditText.setText("hero");
        page.passwordEditText.setText("secret1");
        click(page.loginButton);

        assertTrue(TestApp.waitFor(() -> pageCalled(hero.userId)));
        assertTrue(page.activity.isFinishing());
        assertTrue(ConfigStore.isLoggedIn);
        assertEquals(AdLogger.getToken(main), ConfigStore.loginToken);
        // A finished login also starts the heartbeat, reports the login and records the account in
        // the local login table.
        assertTrue(LoginEvents.heartbeatRunning);
        assertTrue(TestApp.waitFor(() -> LoginRoutes.socketMessages.contains("type=heartbeat")));
        String reportKey = LoginIdUtils.buildAppLoginId(ResUtil.getAppKey(main), hero.userId);
        assertTrue(TestApp.waitFor(() -> !AdLogger.getReport(main, reportKey).isEmpty()));
        assertEquals(1, DatabaseHelper.getInstance(main).database
                .rawQuery("select * from user_login_record where userName = ?", new String[]{"hero"}).getCount());

        // the saved account shows on the next login page; its second login is not reported again
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment next = openedLoginPage();
        assertEquals(1, next.accountAdapter.getCount());
        next.accountListView.performItemClick(null, 0, 0);
        assertEquals("secret1", next.passwordEditText.getText());
        click(next.loginButton);
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn));
        // The second login of the same account does not add a second register report.
        assertEquals(1, LoginRoutes.registerReports.size());
    }

    @Test
    public void formChecksSendNothing() {
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment page = openedLoginPage();
        // Checks run in order and stop at the first problem: empty account, empty password, fewer
        // than 6 characters, more than 16.
        click(page.loginButton);
        assertEquals("The account cannot be empty", toast());
        page.accountEditText.setText("hero");
        click(page.loginButton);
        assertEquals("The password cannot be empty", toast());
        page.passwordEditText.setText("12345");
        click(page.loginButton);
        assertEquals("The password needs at least 6 characters", toast());
        // Seventeen characters, one over the limit.
        page.passwordEditText.setText("12345678901234567");
        click(page.loginButton);
        assertEquals("The password can have at most 16 characters", toast());
        // None of the refused forms sent a login request.
        assertNull(TestApp.server.lastParams.get("user.login"));

        // a second click at once is ignored
        page.passwordEditText.setText("secret1");
        // The first click resets the debounce time. The second, direct performClick comes at once
        // and is dropped, so only one loading dialog is shown.
        click(page.loginButton);
        page.loginButton.performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count());
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn));
    }

    @Test
    public void refusedPasswordKeepsThePageOpen() {
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment page = openedLoginPage();
        page.accountEditText.setText("hero");
        page.passwordEditText.setText("wrong-pass");
        click(page.loginButton);
        // The server's refusal is shown as a toast while the page stays open and nothing about the
        // user is stored.
        assertTrue(TestApp.waitFor(() -> "wrong account or password".equals(toast())));
        assertFalse(page.activity.isFinishing());
        assertFalse(ConfigStore.isLoggedIn);
        assertNull(AdLogger.getUserInfo(main));
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment page = openedLoginPage();
        Spanned text = (Spanned) page.registerTextView.getText();
        // The register action is a clickable span in the text, so the span itself is clicked.
        text.getSpans(0, text.length(), RegisterSpan.class)[0].onClick(page.registerTextView);
        android.app.Dialog form = TestApp.latestDialog();
        // Pairs of view-id name and text to enter, filled two entries at a time.
        String[] fields = {"registerAccountEditText", "newbie", "registerPasswordEditText", "pass123", "registerRepasswordEditText", "pass123"};
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) form.findViewById(id(fields[i]))).setText(fields[i + 1]);
        }
        click(form.findViewById(id("registerButton")));
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn));
        // A newly registered account is saved with isNew set to "1", and its server user id
        // becomes the stored id.
        assertEquals("1", AdLogger.getUserInfo(main).isNew);
        assertEquals(LoginRoutes.accounts.get("newbie").userId, AdLogger.getUserId(main));
    }

    @Test
    public void autoLoginWithSavedTokenAndSecondLoginClearsTheSession() {
        loginWithToken();
        // A valid saved token logs in without opening the login page.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ConfigStore.isLoggedIn);

        OKJOYSDK.getInstance().login(main);
        // Calling login again ends the current session at once, before the page opens.
        assertFalse(ConfigStore.isLoggedIn);
        assertNull(AdLogger.getUserInfo(main));
        openedLoginPage();
    }

    @Test
    public void refusedTokenOpensTheLoginPage() {
        // The saved token is one the server refuses, so the login falls back to the page after the
        // expiry toast.
        TestApp.saveUser(main, hero, "expired-token");
        OKJOYSDK.getInstance().login(main);
        assertTrue(TestApp.waitFor(() -> "the login has expired".equals(toast())));
        openedLoginPage();
        assertNull(AdLogger.getUserInfo(main));
        assertFalse(ConfigStore.isLoggedIn);
    }

    @Test
    public void googleLoginThroughItsStandInAndSignOutOnLogout() {
        GoogleSignIn.setNextAccountForTest("google-id-token");
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment page = openedLoginPage();
        click(page.googleLoginButton);
        ShadowActivity shadowPage = shadowOf(page.activity);
        ShadowActivity.IntentForResult signIn = shadowPage.getNextStartedActivityForResult();
        // The sign-in activity is started with request code 9001. The result is delivered back
        // with the same intent as its data.
        assertEquals(9001, signIn.requestCode);
        shadowPage.receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        // The server keys the new account by the sign-in provider and the token returned from
        // sign-in.
        assertTrue(TestApp.waitFor(() -> LoginRoutes.accounts.containsKey("google_google-id-token")));
        String userId = LoginRoutes.accounts.get("google_google-id-token").userId;
        assertTrue(TestApp.waitFor(() -> pageCalled(userId)));
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY, AdLogger.getUserInfo(main).loginType);

        OKJOYSDK.getInstance().logout(main);
        // Logging out also signs the user out of Google.
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
    }

    @Test
    public void facebookLoginThroughItsStandInAndSdkTestLogsItOut() {
        LoginManager.setNextLoginForTest("fb-1", "fb-token");
        OKJOYSDK.getInstance().login(main);
        AccountLoginFragment page = openedLoginPage();
        click(page.facebookLoginButton);

        assertTrue(TestApp.waitFor(() -> LoginRoutes.accounts.containsKey("facebook_fb-1")));
        String userId = LoginRoutes.accounts.get("facebook_fb-1").userId;
        assertTrue(TestApp.waitFor(() -> pageCalled(userId)));
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_FACEBOOK, AdLogger.getUserInfo(main).loginType);

        assertNotEquals(null, AccessToken.getCurrentAccessToken());
        // sdkTest clears the Facebook access token that the login set.
        OKJOYSDK.getInstance().sdkTest(main);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheListener() {
        final String[] heard = new String[1];
        OKJOYSDK.getInstance().setLogoutListener(new com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel model) {
                heard[0] = "success";
            }

            @Override
            public void onFailure(com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel model) {
                heard[0] = "failure";
            }
        });
        loginWithToken();
        // Waits for the heartbeat timer, so the logout below has a socket and timer to take down.
        assertTrue(TestApp.waitFor(() -> Session.getInstance().heartbeatTimer != null));

        OKJOYSDK.getInstance().logout(main);
        // The logout listener has already been called when logout returns.
        assertEquals("success", heard[0]);
        assertFalse(ConfigStore.isLoggedIn);
        assertEquals("", ConfigStore.loginToken);
        assertNull(AdLogger.getUserInfo(main));
        assertNull(Session.getInstance().socketWrapper);
        assertNull(Session.getInstance().heartbeatTimer);
        assertFalse(LoginEvents.heartbeatRunning);
    }

    @Test
    public void activationGateRefusesEveryCode() {
        // The switch is set before the GDPR agreement, because agreeing is what fetches the config
        // that carries it.
        CoreRoutes.switches.put("activation", 1);
        click(((GdprDialog) TestApp.latestDialog()).agreeButton);
        assertTrue(TestApp.waitFor(() -> ConfigStore.activationRequired));

        TestApp.loginWithSavedToken(main, hero);
        assertTrue(TestApp.waitFor(() -> TestApp.latestDialog() instanceof ActivationCodeDialog));
        ActivationCodeDialog dialog = (ActivationCodeDialog) TestApp.latestDialog();

        click(dialog.sureButton);
        // An empty code is refused locally; the code that follows is sent and recorded by the
        // server.
        assertEquals("The activation code cannot be empty", toast());
        dialog.codeEditText.setText("ABCD-1234");
        click(dialog.sureButton);
        assertTrue(TestApp.waitFor(() -> "invalid activation code".equals(toast())));
        assertEquals("ABCD-1234", LoginRoutes.activationCodes.get(0));
        // A refused code keeps the dialog open, with no login and no call to the page.
        assertTrue(dialog.isShowing());
        assertFalse(ConfigStore.isLoggedIn);
        assertFalse(pageCalled(hero.userId));

        // Cancelling the gate drops the saved user and opens the login page instead.
        click(dialog.cancelButton);
        assertNull(AdLogger.getUserInfo(main));
        openedLoginPage();
    }

    @Test
    public void realNameRequiredBeforeTheLoginGoesOn() {
        CoreRoutes.switches.put("realName", 1);
        click(((GdprDialog) TestApp.latestDialog()).agreeButton);
        assertTrue(TestApp.waitFor(() -> ConfigStore.realNameRequired));

        TestApp.loginWithSavedToken(main, hero);
        assertTrue(TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity host = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
        TestApp.idle();
        // The login activity is opened on the real-name fragment, and the page is not told of the
        // login until the check passes.
        RealNameFragment page = (RealNameFragment) host.getFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(pageCalled(hero.userId));

        page.realNameEditText.setText("Li Hua");
        page.idCardEditText.setText("110101199003071230");
        click(page.submitButton);
        // The first pair is refused by the server; the page stays open and the user is not marked
        // real.
        assertTrue(TestApp.waitFor(() -> "the name or id card number is not valid".equals(toast())));
        assertFalse(host.isFinishing());
        assertFalse(AdLogger.getUserInfo(main).isReal);

        // Only the last character differs from the refused number, and this pair is accepted,
        // finishing the login.
        page.idCardEditText.setText("110101199003071233");
        click(page.submitButton);
        assertTrue(TestApp.waitFor(() -> pageCalled(hero.userId)));
        assertTrue(host.isFinishing());
        assertTrue(AdLogger.getUserInfo(main).isReal);
    }

    @Test
    public void onlineCheckKeepsTheSessionThenEndsItForAMinor() {
        loginWithToken();
        // One heartbeat interval of main-looper time runs the first online check, which stores a
        // verify token while the session stays up.
        ShadowLooper.idleMainLooper(LoginEvents.HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
        assertTrue(TestApp.waitFor(() -> !ConfigStore.onlineVerifyToken.isEmpty()));
        assertTrue(ConfigStore.isLoggedIn);
        assertTrue(LoginEvents.heartbeatRunning);

        // the server now knows the user as a minor; a poll after 5 minutes asks it again
        hero.isReal = true;
        hero.isAdult = false;
        // The last heartbeat is set six minutes back, past the five minutes after which resuming
        // checks again.
        LoginEvents.lastHeartbeatTime = System.currentTimeMillis() - 6 * 60 * 1000;
        // Resuming runs that check. The server now reports a real but not adult user, which ends
        // the session and stops the heartbeat.
        OKJOYSDK.getInstance().onResume(main);
        assertTrue(TestApp.waitFor(() -> !ConfigStore.isLoggedIn));
        assertFalse(LoginEvents.heartbeatRunning);
        assertNull(AdLogger.getUserInfo(main));
    }
}
