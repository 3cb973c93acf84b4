/*
 * Adds nothing to JsonCallback; it names the handler used for both account login and register
 * replies.
 */
package soldavio.network;

import soldavio.callback.PayCallback;
import soldavio.http.JsonCallback;

/**
 * Reply of the account login (or register) request: the logged-in user.
 */
public class AccountLoginCallbackWrapper extends JsonCallback {
    public AccountLoginCallbackWrapper(PayCallback callback) {
        super(callback);
    }
}
