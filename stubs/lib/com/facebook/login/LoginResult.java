// Stand-in for the Facebook SDK's LoginResult (not on Maven Central): plain local behaviour, called members only.
package com.facebook.login;

import com.facebook.AccessToken;

/** The token of a successful login. */
public final class LoginResult {
    /**
     * Carries only the token, without the permission sets.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
