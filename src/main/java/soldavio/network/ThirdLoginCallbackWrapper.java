/*
 * Adds nothing to JsonCallback; it names the handler for third-party login replies and passes the
 * result to the given callback.
 */
package soldavio.network;

import soldavio.callback.PayCallback;
import soldavio.http.JsonCallback;

/**
 * Reply of the third-party login request: the logged-in user.
 */
public class ThirdLoginCallbackWrapper extends JsonCallback {
    public ThirdLoginCallbackWrapper(PayCallback callback) {
        super(callback);
    }
}
