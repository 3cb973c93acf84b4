// Stand-in for Google Play services' GoogleSignIn (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Local sign-in: nobody is signed in unless a test says so.
 *
 * <p>getSignedInAccountFromIntent succeeds with the pending test account, else fails with
 * ApiException 12501 (sign-in cancelled). A success becomes the last signed-in account until
 * GoogleSignInClient.signOut.
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setNextAccountForTest(String)}: the next sign-in returns an account with this id
 *       token. One shot.</li>
 *   <li>{@link #setNextSignInFailureForTest(int)}: the next getSignedInAccountFromIntent fails
 *       with ApiException(statusCode). One shot; wins over a pending account.</li>
 *   <li>{@link #resetForTest()}: clears both and the last signed-in account.</li>
 * </ul>
 */
public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "stub.gms.signin.SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;
    private static GoogleSignInAccount nextAccount;
    private static Integer nextFailureStatus;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Kept in memory only, while Play services remembers the signed-in account across restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /**
     * The intent is ignored and the outcome comes from the test switches, whereas Play services
     * reads the result that its sign-in screen put into the intent.
     */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Exception failure = null;
        if (nextFailureStatus != null) {
            failure = new ApiException(nextFailureStatus, "Sign in failed");
        } else if (nextAccount == null) {
            failure = new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled");
        } else {
            lastAccount = nextAccount;
        }
        nextFailureStatus = null;
        nextAccount = null;
        return new Task<>(failure == null ? lastAccount : null, failure);
    }

    /** Test only: the next sign-in returns an account with this id token. */
    public static synchronized void setNextAccountForTest(String idToken) {
        nextAccount = new GoogleSignInAccount(idToken);
    }

    /** Test only: the next getSignedInAccountFromIntent fails with this status code. */
    public static synchronized void setNextSignInFailureForTest(int statusCode) {
        nextFailureStatus = statusCode;
    }

    /** Test only: no pending account or failure, nobody signed in. */
    public static synchronized void resetForTest() {
        lastAccount = null;
        nextAccount = null;
        nextFailureStatus = null;
    }

    static synchronized void clearLastAccount() {
        lastAccount = null;
    }
}
