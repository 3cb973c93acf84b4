/*
 * JsonCallback for the init reply. It parses into the nested FusionInitResponse and tightens
 * success to require data; FusionInitHandler consumes what it delivers.
 */
package soldavio.http;

import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;

/**
 * SDK初始化的返回处理：成功（code 为 1 且带 data）时交出 FusionInitResponse，结果在主线程回调
 */
public final class FusionInitResponseHandler extends JsonCallback {
    /**
     * {"code":1,"msg":"...","data":{"gameId":"...","serverAssist":1,"webClientId":"...",
     * "showConfirm":1,"imageUrl":"...","bgImageType":0,"appVersion":"..."}}
     */
    public static class FusionInitResponse extends BaseResponse {
        public Data data;

        /**
         * Gson leaves int fields at 0 and String fields at null when the reply lacks them.
         */
        public static class Data {
            public String gameId;
            public int serverAssist;
            public String webClientId;
            public int showConfirm;
            public String imageUrl;
            public int bgImageType;
            public String appVersion;
            public int activation;
            public int realName;
        }
    }

    public FusionInitResponseHandler(PayCallback callback) {
        super(FusionInitResponse.class, callback);
    }

    @Override
    protected boolean accepted(BaseResponse result) {
        // A reply with code 1 but no data reaches onFailure with code 1 and the server msg. The
        // cast holds because the constructor parses into FusionInitResponse.
        return result.code == 1 && ((FusionInitResponse) result).data != null;
    }
}
