// Stand-in for Google Play services' GoogleSignInAccount (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

/** A signed-in account and its id token. */
public final class GoogleSignInAccount {
    /**
     * Holds only the id token, with no email or name.
     */
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
