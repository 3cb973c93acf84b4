// Stand-in for Google Play services' GoogleSignInOptions (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What a sign-in asks for: an id token for a server client id, and extra scopes. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(null, Collections.<Scope>emptyList());

    final String serverClientId;
    final List<Scope> scopes;

    private GoogleSignInOptions(String serverClientId, List<Scope> scopes) {
        this.serverClientId = serverClientId;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    public static final class Builder {
        private String serverClientId;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(GoogleSignInOptions base) {
            this.serverClientId = base.serverClientId;
            this.scopes.addAll(base.scopes);
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, scopes);
        }
    }
}
