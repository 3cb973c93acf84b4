/*
 * Parses the ad config reply as AdvParamsResponse and overrides the accepted check of
 * JsonCallback.
 */
package soldavio.net;

import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.entity.AdvParamsResponse;
import soldavio.http.JsonCallback;

/**
 * 获取SDK后台广告参数的返回处理：成功（code 为 1 且带 data）时交出 AdvParamsResponse，结果在主线程回调
 */
public final class ResponseHandler extends JsonCallback {
    public ResponseHandler(PayCallback callback) {
        super(AdvParamsResponse.class, callback);
    }

    @Override
    protected boolean accepted(BaseResponse result) {
        // Both conditions must hold, so a reply with code 1 but no data is not accepted.
        return result.code == 1 && ((AdvParamsResponse) result).data != null;
    }
}
