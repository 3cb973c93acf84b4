// Stand-in for Google Play services' GoogleSignInClient (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Made by GoogleSignIn.getClient. */
public final class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** An intent for startActivityForResult; pass it back to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        // An action of this stub, not the Play services sign-in screen.
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /** Forgets the last signed-in account; the returned task is already complete. */
    public Task<Void> signOut() {
        GoogleSignIn.clearLastAccount();
        return new Task<>(null, null);
    }
}
