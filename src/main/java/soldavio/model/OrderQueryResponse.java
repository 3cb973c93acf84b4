/*
 * Extends BaseResponse with the order number (cno) and its status, both kept as strings.
 */
package soldavio.model;

import soldavio.base.BaseResponse;

/**
 * Reply of the order status query: status "2" means paid.
 */
public class OrderQueryResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String cno;
        public String status;
    }
}
