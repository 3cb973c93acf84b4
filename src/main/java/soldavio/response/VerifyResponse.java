/*
 * Holds one string, data.verify, the token from the reply.
 */
package soldavio.response;

import soldavio.base.BaseResponse;

/**
 * Reply of the online verify request: the verify token.
 */
public class VerifyResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String verify;
    }
}
