// Stand-in for Google Play services' GoogleSignInOptions (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/** What a sign-in asks for (an id token for a server client id, extra scopes); the stand-in signs in without them. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions base) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
