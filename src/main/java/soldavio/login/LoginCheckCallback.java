/*
 * Single-method interface, so a lambda can carry the rest of the login.
 */
package soldavio.login;

/**
 * Called once the login check is done and the login may go on.
 */
public interface LoginCheckCallback {
    void onLoginCheck();
}
