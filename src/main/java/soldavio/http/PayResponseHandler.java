/*
 * JsonCallback that parses into ProductInfoResponse under the default success rule, so only code 1
 * reaches onSuccess.
 */
package soldavio.http;

import soldavio.callback.PayCallback;
import soldavio.model.ProductInfoResponse;

/**
 * Reply handler of the product request (ct=pay&ac=product): parses ProductInfoResponse.
 */
public class PayResponseHandler extends JsonCallback {
    public PayResponseHandler(PayCallback callback) {
        super(ProductInfoResponse.class, callback);
    }
}
