/*
 * Extends BaseResponse with a nested data object; every order field is a plain string with no
 * parsing or checks.
 */
package soldavio.model;

import soldavio.base.BaseResponse;

/**
 * Reply of ct=pay&ac=order: the server's own order number (cno), and for a web pay method the
 * page that takes the payment.
 */
public class OrderResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String cno;
        // The pay method the order was placed with, e.g. "google"
        public String paymethod;
        public String payurl;
    }
}
