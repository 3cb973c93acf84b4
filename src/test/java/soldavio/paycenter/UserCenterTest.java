/*
 * Robolectric tests drive the user center through the OKJOYSDK facade and check what the player
 * sees and what the backend stores. Each test launches the app, creates a LoginRoutes account, and
 * registers a listener that writes every user-center callback into events as a string, so
 * assertions can check both the order and the text. The helpers log in with a saved token, start
 * the center from the Intent the facade fires, and click views after idling. Tests then follow the
 * fragment in android.R.id.content, the latest toast, AdLogger's saved UserInfo and the account
 * fields that the backend routes change in place. tearDown resets the LoginEvents heartbeat and
 * stops the app before the next test launches it again.
 */
package soldavio.paycenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import soldavio.TestApp;
import soldavio.activation.ConfirmDialog;
import soldavio.activation.GdprDialog;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.login.PhoneBindFragment;
import soldavio.login.RealNameFragment;
import soldavio.server.BackendServer;
import soldavio.server.CoreRoutes;
import soldavio.server.LoginRoutes;
import soldavio.server.UserCenterRoutes;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;
import soldavio.verify.LoginEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * The launched game activity: the context for facade calls, and the shadow that records the
     * activities it starts.
     */
    private MainActivity main;
    /**
     * Backend routes update this account's phone and passwordHash in place, so tests assert on it
     * directly.
     */
    private LoginRoutes.Account hero;
    /**
     * JUnit builds a new test instance per test, so this list starts empty each time and index 0
     * is the first callback.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by open() or by the real-name test; shown() reads its fragment manager, so it must be
     * assigned first.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        main = TestApp.launch();
        hero = LoginRoutes.createAccount("hero", "secret1");
        // Registered before any open call, so even a refused open in a test is recorded.
        OKJOYSDK.getInstance().setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel model) {
                events.add("success");
            }

            @Override
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel model) {
                events.add("failure:" + model.getMessage());
            }

            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model) {
                events.add("closed");
            }
        });
    }

    @After
    public void tearDown() {
        // The heartbeat is reset through a static call, so it does not depend on this test
        // instance; it runs before the app is stopped.
        LoginEvents.resetHeartbeat();
        TestApp.stop();
    }

    /** A saved session logs in with its token. */
    private void login() {
        TestApp.loginWithSavedToken(main, hero);
        // Login completes after the call returns, so the flag is polled; if waitFor gives up and
        // returns false, this assertTrue fails.
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn));
    }

    /** Opens the user center from the facade and returns its screen. */
    private UserCenterFragment open() {
        OKJOYSDK.getInstance().openUserCenter(main);
        // Robolectric records the started Intent instead of launching it, so the test takes it
        // here and checks its target class.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoldaVioUserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands its extras to the screen, as a real launch
        // would.
        page = Robolectric.buildActivity(SoldaVioUserCenterActivity.class, intent).setup().get();
        // Lets pending fragment transactions run; without it shown() could still be null.
        TestApp.idle();
        // Throws ClassCastException if the first screen is not the user center.
        return (UserCenterFragment) shown();
    }

    private Fragment shown() {
        // The screens replace one another in the content view, so this returns whichever fragment
        // is current.
        return page.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(View view) {
        // ClickUtil keeps lastClickTime in a static field; zeroing it keeps quick test clicks from
        // being dropped as too close to the previous one.
        ClickUtil.lastClickTime = 0;
        view.performClick();
        TestApp.idle();
    }

    private String toast() {
        // Only the newest toast is returned, so the async tests poll until the expected text shows
        // up.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openIsRefusedWhenLoggedOut() {
        OKJOYSDK.getInstance().openUserCenter(main);
        // When logged out, the facade starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Read without waiting, so the refusal reaches onFailure before openUserCenter returns.
        assertEquals("failure:Cannot open the user center: not logged in", events.get(0));
    }

    @Test
    public void openShowsTheAccountAndBackReportsClosed() {
        login();
        UserCenterFragment center = open();
        // A successful open reports onSuccess before any user action.
        assertEquals("success", events.get(0));
        assertEquals("Current account: hero", center.accountTextView.getText().toString());
        assertEquals("v10.4", center.versionTextView.getText().toString());
        assertEquals(View.VISIBLE, center.logoutButton.getVisibility());
        assertEquals(View.GONE, center.realNameButton.getVisibility());
        // bgImageType 0: the layout's own background stays
        assertEquals(R.drawable.joy_bg_default, shadowOf(center.bgImageView.getDrawable()).getCreatedFromResId());

        // The back button finishes the activity and then reports onClosed as the second event.
        click(center.backButton);
        assertTrue(page.isFinishing());
        assertEquals("closed", events.get(1));
    }

    @Test
    public void logoutAsksThenLogsOutAndCloses() {
        login();
        UserCenterFragment center = open();
        click(center.logoutButton);
        // Logout does not act at once; it opens a confirm dialog.
        ConfirmDialog dialog = (ConfirmDialog) TestApp.latestDialog();
        assertEquals("Do you want to log out?", dialog.messageTextView.getText().toString());
        // Cancel leaves the session and the open page untouched.
        click(dialog.cancelButton);
        assertTrue(ConfigStore.isLoggedIn);
        assertFalse(page.isFinishing());

        click(center.logoutButton);
        // Confirming logs out, clears the saved UserInfo and closes the page.
        click(((ConfirmDialog) TestApp.latestDialog()).confirmButton);
        assertFalse(ConfigStore.isLoggedIn);
        assertNull(AdLogger.getUserInfo(main));
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutButtonHiddenWhenAccountChangeIsClosed() {
        login();
        // Set before open because the screen reads this flag when it is built.
        OKJOYSDK.getInstance().setSdkAccountChangeClose(main, true);
        assertEquals(View.GONE, open().logoutButton.getVisibility());
    }

    @Test
    public void bindPhoneThenModifyPassword() {
        login();
        UserCenterFragment center = open();
        // no phone yet: no password change
        click(center.modifyPwdButton);
        // The check runs locally, so the toast is read without polling and the screen stays put.
        assertEquals("Bind a phone before changing the password", toast());
        assertTrue(shown() instanceof UserCenterFragment);

        click(center.bindingPhoneButton);
        PhoneBindFragment bind = (PhoneBindFragment) shown();
        click(bind.sendCodeButton);
        // An empty number is refused before any request is sent.
        assertEquals("The phone number cannot be empty", toast());
        bind.phoneEditText.setText("5550100");
        click(bind.sendCodeButton);
        assertTrue(TestApp.waitFor(() -> "The verification code was sent".equals(toast())));
        // lastCode returns the code the route issued for this number.
        String code = UserCenterRoutes.lastCode("5550100");
        assertNotNull(code);
        // Picks a code that must be wrong: if the issued code is "000000" it types "000001",
        // otherwise "000000".
        bind.codeEditText.setText(code.equals("000000") ? "000001" : "000000");
        click(bind.bindButton);
        assertTrue(TestApp.waitFor(() -> "Binding the phone failed: wrong verification code".equals(toast())));
        // A failed bind leaves the account's phone as the empty string.
        assertEquals("", hero.phone);

        bind.codeEditText.setText(code);
        click(bind.bindButton);
        assertTrue(TestApp.waitFor(() -> "The phone is bound".equals(toast())));
        assertEquals("5550100", hero.phone);
        // A successful bind updates both the server account and the saved UserInfo, then returns
        // to the center.
        assertEquals("5550100", AdLogger.getUserInfo(main).phone);
        assertTrue(shown() instanceof UserCenterFragment);

        // a bound phone: no second binding
        click(center.bindingPhoneButton);
        assertEquals("A phone is already bound: 5550100", toast());
        assertTrue(shown() instanceof UserCenterFragment);

        click(center.modifyPwdButton);
        PasswordFragment password = (PasswordFragment) shown();
        // The password screen fills in the bound phone, so the user does not type it.
        assertEquals("5550100", password.phoneTextView.getText().toString());
        click(password.sendCodeButton);
        assertTrue(TestApp.waitFor(() -> "The verification code was sent".equals(toast())));
        password.codeEditText.setText(UserCenterRoutes.lastCode("5550100"));
        password.passwordEditText.setText("12345");
        click(password.confirmButton);
        // "12345" has 5 characters, one short of the minimum of 6.
        assertEquals("The password needs at least 6 characters", toast());
        // No params are logged for user.modifyPassword, so the short password never reached the
        // server.
        assertNull(TestApp.server.lastParams.get("user.modifyPassword"));
        password.passwordEditText.setText("newpass9");
        click(password.confirmButton);
        assertTrue(TestApp.waitFor(() -> "The password was changed".equals(toast())));
        // The server stores only the hash, while the saved UserInfo keeps the new plain password
        // in passWord.
        assertEquals(BackendServer.passwordHash("newpass9"), hero.passwordHash);
        assertEquals("newpass9", AdLogger.getUserInfo(main).passWord);
        assertTrue(shown() instanceof UserCenterFragment);
    }

    @Test
    public void buttonsStillAnswerAfterTheSessionIsDropped() {
        login();
        UserCenterFragment center = open();
        // the game logs out while the user center stays open: no saved user any more
        OKJOYSDK.getInstance().logout(main);
        // The facade logout clears the saved user while the center page stays on screen.
        assertNull(AdLogger.getUserInfo(main));
        click(center.modifyPwdButton);
        // With no saved user, the center acts as if no phone is bound.
        assertEquals("Bind a phone before changing the password", toast());

        click(center.bindingPhoneButton);
        PhoneBindFragment bind = (PhoneBindFragment) shown();
        bind.phoneEditText.setText("5550100");
        click(bind.sendCodeButton);
        // The bind screen still opens and sends its request; the server refuses it for lack of an
        // account.
        assertTrue(TestApp.waitFor(() -> "Sending the code failed: no such account".equals(toast())));
    }

    @Test
    public void realNameRefusedThenConfirmedWhenTheGameAsks() {
        // the user center keeps its real-name button hidden; the login check opens the screen
        CoreRoutes.switches.put("realName", 1);
        CoreRoutes.switches.put("showConfirm", 1);
        // The consent dialog from launch; the app goes on only after it is agreed to.
        click(((GdprDialog) TestApp.latestDialog()).agreeButton);
        assertTrue(TestApp.waitFor(() -> ConfigStore.realNameRequired && ConfigStore.showConfirm));
        TestApp.loginWithSavedToken(main, hero);
        // peek leaves the intent in the queue, so the next line can still take it.
        assertTrue(TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        page = Robolectric.buildActivity(SoldaVioLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.idle();
        RealNameFragment realName = (RealNameFragment) shown();

        realName.realNameEditText.setText("Lin Hua");
        realName.idCardEditText.setText("110105199003071230");
        click(realName.submitButton);
        // The refusal comes back from the server, so the saved user stays unverified and the page
        // stays open.
        assertTrue(TestApp.waitFor(() -> "the name or id card number is not valid".equals(toast())));
        assertFalse(AdLogger.getUserInfo(main).isReal);
        assertFalse(page.isFinishing());

        realName.idCardEditText.setText("110105201503071235");
        click(realName.submitButton);
        // With showConfirm on, a successful check shows a dialog instead of closing the page.
        assertTrue(TestApp.waitFor(() -> TestApp.latestDialog() instanceof ConfirmDialog));
        ConfirmDialog dialog = (ConfirmDialog) TestApp.latestDialog();
        assertEquals("Real name verified", dialog.messageTextView.getText().toString());
        UserInfo saved = AdLogger.getUserInfo(main);
        assertTrue(saved.isReal);
        assertFalse(saved.isAdult);
        // After verification, the saved user's age matches the server account's age.
        assertEquals(hero.age, saved.age);
        // Login is held back until the dialog is confirmed.
        assertFalse(ConfigStore.isLoggedIn);
        click(dialog.confirmButton);
        assertTrue(page.isFinishing());
        // Confirming closes the page and lets the login finish.
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn));
    }

    @Test
    public void helpClearsTheCachedFiles() throws Exception {
        login();
        File cached = new File(main.getCacheDir(), "soldavio_image_bg");
        // Made before the center opens, so the help screen's clear has a file to delete.
        assertTrue(cached.createNewFile());

        UserCenterFragment center = open();
        click(center.helpButton);
        CacheClearFragment help = (CacheClearFragment) shown();
        click(help.clearCacheButton);
        assertFalse(cached.exists());
        assertEquals("The cache is cleared", toast());
        // Back on the help screen returns to the center rather than closing the page.
        click(help.backButton);
        assertTrue(shown() instanceof UserCenterFragment);
    }
}
