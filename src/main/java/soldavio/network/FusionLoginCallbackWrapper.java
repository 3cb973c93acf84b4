/*
 * Adds nothing to JsonCallback; it names the handler for Google login replies and passes the
 * result to the given callback.
 */
package soldavio.network;

import soldavio.callback.PayCallback;
import soldavio.http.JsonCallback;

/**
 * Reply of the Google login request: the logged-in user.
 */
public class FusionLoginCallbackWrapper extends JsonCallback {
    public FusionLoginCallbackWrapper(PayCallback callback) {
        super(callback);
    }
}
