// Stand-in for the Facebook SDK's LoginManager (not on Maven Central): plain local behaviour, called members only.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide login manager. A login completes on the main looper through the callbacks
 * registered at that moment (one per CallbackManager): onCancel unless a test set an outcome.
 * A success first becomes AccessToken.getCurrentAccessToken() (valid 60 days).
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setNextLoginForTest(String, String)}: the next login succeeds with this user id
 *       and token. One shot.</li>
 *   <li>{@link #setNextLoginErrorForTest(String)}: the next login ends in onError with a
 *       FacebookException of this message. One shot; wins over a pending success.</li>
 *   <li>{@link #resetForTest()}: clears both, all registered callbacks and the current token.</li>
 * </ul>
 */
public final class LoginManager {
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private static LoginManager instance;
    private static String nextUserId;
    private static String nextToken;
    private static String nextError;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Test only: the next login succeeds with this user id and token. */
    public static synchronized void setNextLoginForTest(String userId, String token) {
        nextUserId = userId;
        nextToken = token;
    }

    /** Test only: the next login fails with this message. */
    public static synchronized void setNextLoginErrorForTest(String message) {
        nextError = message;
    }

    /** Test only: no pending outcome, no callbacks, no current token. */
    public static synchronized void resetForTest() {
        nextUserId = null;
        nextToken = null;
        nextError = null;
        if (instance != null) {
            instance.callbacks.clear();
        }
        AccessToken.setCurrentAccessToken(null);
    }

    public synchronized void registerCallback(CallbackManager callbackManager,
                                              FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public synchronized void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    public void logOut() {
        // Only the token is cleared in this stub; the Facebook SDK's logOut also clears the
        // current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String error;
        final String userId;
        final String token;
        synchronized (LoginManager.class) {
            error = nextError;
            userId = nextUserId;
            token = nextToken;
            nextError = null;
            nextUserId = null;
            nextToken = null;
        }
        // No login dialog opens and the activity and permissions are ignored: the outcome is
        // posted straight to the main looper, unlike the Facebook SDK, which shows a login screen
        // and reports through onActivityResult.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<FacebookCallback<LoginResult>> targets;
                synchronized (LoginManager.this) {
                    // Every registered callback hears the result, whereas the Facebook SDK
                    // delivers it only through the CallbackManager whose onActivityResult receives
                    // it.
                    targets = new ArrayList<>(callbacks.values());
                }
                if (error != null) {
                    for (FacebookCallback<LoginResult> callback : targets) {
                        callback.onError(new FacebookException(error));
                    }
                } else if (token != null) {
                    AccessToken accessToken = new AccessToken(token, userId,
                            new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                    AccessToken.setCurrentAccessToken(accessToken);
                    for (FacebookCallback<LoginResult> callback : targets) {
                        callback.onSuccess(new LoginResult(accessToken));
                    }
                } else {
                    for (FacebookCallback<LoginResult> callback : targets) {
                        callback.onCancel();
                    }
                }
            }
        });
    }
}
