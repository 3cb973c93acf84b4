/*
 * Hands the order reply, parsed as OrderResponse, to the wrapped PayCallback; PayOrderHandler
 * wraps an OrderCallback.
 */
package soldavio.request;

import soldavio.callback.PayCallback;
import soldavio.http.JsonCallback;
import soldavio.model.OrderResponse;

/**
 * Reply handler of the order request (ct=pay&ac=order): parses OrderResponse.
 */
public class PayRequestCallback extends JsonCallback {
    public PayRequestCallback(PayCallback callback) {
        super(OrderResponse.class, callback);
    }
}
