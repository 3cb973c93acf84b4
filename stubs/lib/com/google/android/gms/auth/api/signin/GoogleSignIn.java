// Stand-in for Google Play services' GoogleSignIn (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Local sign-in: nobody is signed in unless a test says so.
 *
 * <p>getSignedInAccountFromIntent succeeds with an account built from the intent's extras (which
 * getSignInIntent fills from the pending test account), or from the pending test account when the
 * intent has none; otherwise it fails with ApiException 12501 (sign-in cancelled). A success
 * becomes the last signed-in account until GoogleSignInClient.signOut.
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setNextAccountForTest(String, String, String, String)}: the next sign-in returns
 *       this account (id, email, display name, id token). One shot.</li>
 *   <li>{@link #setNextSignInFailureForTest(int)}: the next getSignedInAccountFromIntent fails
 *       with ApiException(statusCode), whatever the intent holds. One shot.</li>
 *   <li>{@link #resetForTest()}: clears both and the last signed-in account.</li>
 * </ul>
 */
public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "stub.gms.signin.SIGN_IN";
    private static final String EXTRA_ID = "stub.gms.signin.id";
    private static final String EXTRA_EMAIL = "stub.gms.signin.email";
    private static final String EXTRA_DISPLAY_NAME = "stub.gms.signin.displayName";
    private static final String EXTRA_ID_TOKEN = "stub.gms.signin.idToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;
    private static GoogleSignInAccount nextAccount;
    private static Integer nextFailureStatus;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (nextFailureStatus != null) {
            int status = nextFailureStatus;
            nextFailureStatus = null;
            return Tasks.forException(new ApiException(status, "Sign in failed"));
        }
        GoogleSignInAccount account = null;
        if (data != null && data.hasExtra(EXTRA_ID)) {
            account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_DISPLAY_NAME),
                    data.getStringExtra(EXTRA_ID_TOKEN));
        } else if (nextAccount != null) {
            account = nextAccount;
            nextAccount = null;
        }
        if (account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        lastAccount = account;
        return Tasks.forResult(account);
    }

    /** Test only: the next sign-in returns this account. */
    public static synchronized void setNextAccountForTest(String id, String email, String displayName,
                                                          String idToken) {
        nextAccount = new GoogleSignInAccount(id, email, displayName, idToken);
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

    static synchronized Intent signInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (nextAccount != null) {
            intent.putExtra(EXTRA_ID, nextAccount.getId());
            intent.putExtra(EXTRA_EMAIL, nextAccount.getEmail());
            intent.putExtra(EXTRA_DISPLAY_NAME, nextAccount.getDisplayName());
            intent.putExtra(EXTRA_ID_TOKEN, nextAccount.getIdToken());
            nextAccount = null;
        }
        return intent;
    }

    static synchronized void clearLastAccount() {
        lastAccount = null;
    }
}
