/*
 * Passes the token login reply to a TokenLoginHandler through JsonCallback's one-argument
 * constructor and adds nothing else.
 */
package soldavio.http;

import soldavio.handler.TokenLoginHandler;

/**
 * Reply of the token login: the logged-in user.
 */
public class TokenLoginResponseHandler extends JsonCallback {
    public TokenLoginResponseHandler(TokenLoginHandler handler) {
        super(handler);
    }
}
