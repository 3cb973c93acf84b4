// Stand-in for Google Play services' GoogleSignInClient (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Made by GoogleSignIn.getClient. */
public final class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * An intent for startActivityForResult. It carries the account a test set with
     * GoogleSignIn.setNextAccountForTest (if any); pass it back to getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }

    /** Forgets the last signed-in account; the returned task is already complete. */
    public Task<Void> signOut() {
        GoogleSignIn.clearLastAccount();
        return Tasks.forResult(null);
    }
}
