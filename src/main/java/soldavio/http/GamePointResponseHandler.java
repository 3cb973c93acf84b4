/*
 * Parses into plain BaseResponse, so a success hands the callback only code and msg, and only for
 * code 1.
 */
package soldavio.http;

import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;

/**
 * Reply of ct=message&ac=timePoint: code and msg only.
 */
public class GamePointResponseHandler extends JsonCallback {
    public GamePointResponseHandler(PayCallback callback) {
        super(BaseResponse.class, callback);
    }
}
