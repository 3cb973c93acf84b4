/*
 * Extends BaseResponse with a nested product object. Every field, price included, is kept as a
 * string, so a caller that needs a number must parse the price itself.
 */
package soldavio.model;

import soldavio.base.BaseResponse;

/**
 * Reply of ct=pay&ac=product: the product as the server sells it, and whether it is paid through
 * Google Play or the web cashier.
 */
public class ProductInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String productid;
        public String productname;
        // The price as text, e.g. "0.99"
        public String price;
        // Opaque value the web cashier page is opened with
        public String param;
        // "google" for Google Play billing, "web" for the web cashier
        public String route;
    }
}
