/*
 * Receives the result of the online verification token request. On success it caches the token in
 * ConfigStore and hands it to the VerifyTokenHandler; on failure it reports a failed verification
 * through AntiAddiction.
 */
package soldavio.verify;

import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.callback.PayCallback;
import soldavio.response.VerifyResponse;

public final class OnlineVerifyCallback implements PayCallback {
    /**
     * Must be a VerifyTokenHandler whenever it is non-null, because both callbacks cast it.
     */
    public final TokenCallback callback;

    public OnlineVerifyCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        AdLogger.logError("获取在线验证码失败：code == " + code + " message == " + message);

        if (callback != null) {
            VerifyTokenHandler tokenHandler = (VerifyTokenHandler) callback;
            AdLogger.logError(message);
            AntiAddiction.VerifyTimerCallback timerCallback = tokenHandler.timerCallback;
            // The failure is passed on as a false verification result, using the activity and
            // listener of the handler's timer callback.
            AntiAddiction.handleVerifyResult(timerCallback.activity, false, timerCallback.listener);
        }
    }

    @Override
    public void onSuccess(Object result) {
        VerifyResponse response = (VerifyResponse) result;
        String token = response.data.verify;

        // 缓存验证码，避免重复请求接口
        ConfigStore.onlineVerifyToken = token;
        if (callback != null) {
            ((VerifyTokenHandler) callback).handleToken(token);
        }
    }
}
