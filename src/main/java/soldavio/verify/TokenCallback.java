/*
 * Callback through which the online verify token is handed over.
 */
package soldavio.verify;

/**
 * Receives the online verify token.
 */
public interface TokenCallback {
    void handleToken(String token);
}
