// Stand-in for the Facebook SDK's AccessToken (not on Maven Central): plain local behaviour, called members only.
package com.facebook;

import java.util.Date;

/**
 * A user id with its token and expiry. The current token is process-wide: LoginManager sets it on a
 * successful login and clears it on logOut. A test may also set one (e.g. an expired token) with
 * setCurrentAccessToken.
 */
public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = new Date(expires.getTime());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory here; the Facebook SDK also caches the current token across restarts.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
