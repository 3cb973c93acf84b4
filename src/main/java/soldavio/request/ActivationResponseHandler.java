/*
 * Parses the reply as a bare BaseResponse and hands the result to ActivationCallback.
 */
package soldavio.request;

import soldavio.base.BaseResponse;
import soldavio.http.JsonCallback;
import soldavio.presenter.ActivationCallback;

/**
 * Reply of the activation code check (no payload).
 */
public class ActivationResponseHandler extends JsonCallback {
    public ActivationResponseHandler(ActivationCallback callback) {
        super(BaseResponse.class, callback);
    }
}
