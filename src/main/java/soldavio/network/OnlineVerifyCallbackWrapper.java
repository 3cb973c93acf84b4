/*
 * Parses the online verify reply as a VerifyResponse and hands the result to the given
 * OnlineVerifyCallback through JsonCallback.
 */
package soldavio.network;

import soldavio.http.JsonCallback;
import soldavio.response.VerifyResponse;
import soldavio.verify.OnlineVerifyCallback;

/**
 * Reply of the online verify request: the verify token.
 */
public class OnlineVerifyCallbackWrapper extends JsonCallback {
    public OnlineVerifyCallbackWrapper(OnlineVerifyCallback callback) {
        super(VerifyResponse.class, callback);
    }
}
