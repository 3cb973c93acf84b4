/*
 * Gives every test the same starting point. reset clears static SDK state, startServer brings up a
 * new BackendServer, and launch builds MainActivity through Robolectric, then drains the main
 * looper. waitFor bridges the main looper and network threads by idling and polling. stop shuts
 * the server and empties the shared client's connection pool. saveUser and loginWithSavedToken put
 * a stored session in place.
 */
package soldavio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.db.DatabaseHelper;
import soldavio.listener.SoldaVioListeners;
import soldavio.server.BackendServer;
import soldavio.server.LoginRoutes;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: a fresh replacement backend per test, the SDK's static state reset, and
 * MainActivity launched after the manifest's Application. Call launch() in @Before and stop() in @After.
 */
public final class TestApp {
    /**
     * The current test's backend, static so tests can add routes and read recorded params through
     * TestApp.server.
     */
    public static BackendServer server;
    public static ActivityController<MainActivity> controller;

    private TestApp() {
    }

    /** Resets the SDK's static state, starts the backend and launches MainActivity. */
    public static MainActivity launch() throws Exception {
        startServer();
        // setup() takes the activity through create, start and resume before the first idle.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the lifecycle posted to the main looper, so the first dialog is already
        // showing when launch returns.
        idle();
        return controller.get();
    }

    /** Resets the SDK's static state and starts the backend (routes registered, setting pointed at it). */
    public static BackendServer startServer() throws Exception {
        // reset runs before start so that nothing the server's start sets is cleared afterwards.
        reset();
        server = new BackendServer();
        server.start();
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.shutdown();
            server = null;
        }
        // The pool belongs to the SDK's shared client and outlives the test; evicting keeps idle
        // connections to the shut server from being reused.
        AdLogger.httpClient.connectionPool().evictAll();
    }

    /** Static state of the SDK's stores; the Robolectric Application gives fresh preferences and files. */
    public static void reset() throws Exception {
        clearStatics(ConfigStore.class);
        clearStatics(SoldaVioListeners.class);
        // Statics outside the two swept classes are cleared by hand.
        AdLogger.loginStateListener = null;
        ClickUtil.lastClickTime = 0;
        // Closes and drops the database singleton so its next use opens against the fresh
        // Application's files.
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            DatabaseHelper.instance = null;
        }
        // the facade is a process singleton that read the dispatcher of an earlier test's Application
        OKJOYSDK.getInstance().sdkDispatcher = SoldaVioSdkApplication.sdkDispatcher;
    }

    /**
     * Sets each static, non-final, non-synthetic field to a zero value: "" for String, false, 0 or
     * 0L for those primitives, null for anything else. Another primitive type such as double would
     * make set(null, null) throw IllegalArgumentException, and a field the test cannot access
     * makes it throw IllegalAccessException.
     */
    private static void clearStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                continue;
            }
            Class<?> t = field.getType();
            Object value = null;
            // Example: ConfigStore.gameId becomes "", the value WiringTest expects after a refused
            // init.
            if (t == String.class) {
                value = "";
            } else if (t == boolean.class) {
                value = false;
            } else if (t == int.class) {
                value = 0;
            } else if (t == long.class) {
                value = 0L;
            }
            field.set(null, value);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while OkHttp threads answer, until the condition holds (up to 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Example: a condition that turns true on the third poll returns after about 40 ms of
        // sleep plus idling; one that never does returns false after about 10 s, following a last
        // idle and check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false rather than checking again.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Saves the account's session with the token, as an earlier login leaves it. */
    public static void saveUser(Context context, LoginRoutes.Account account, String token) {
        // Only id, name and token are filled, and the login type is always account.
        UserInfo user = new UserInfo();
        user.userId = account.userId;
        user.userName = account.userName;
        user.token = token;
        user.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
        AdLogger.saveUserInfo(context, user);
    }

    /** A saved session logging in through the facade with a fresh token, as a game start does. */
    public static void loginWithSavedToken(Activity activity, LoginRoutes.Account account) {
        // The session is saved with a backend-issued token before login, so the facade finds it as
        // a game start would.
        saveUser(activity, account, LoginRoutes.issueToken(account));
        OKJOYSDK.getInstance().login(activity);
    }

    /**
     * Latest dialog Robolectric saw shown, which may already be dismissed or cancelled.
     */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
