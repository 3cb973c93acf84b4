/*
 * Parses the verification reply as a plain BaseResponse and leaves acceptance to the default check
 * of JsonCallback.
 */
package soldavio.network;

import soldavio.callback.PayCallback;
import soldavio.http.JsonCallback;
import soldavio.base.BaseResponse;

/**
 * Reply handler of the purchase verification (ct=response&ac=fusionSdk): code and msg only.
 */
public class FusionResponseHandler extends JsonCallback {
    public FusionResponseHandler(PayCallback callback) {
        super(BaseResponse.class, callback);
    }
}
