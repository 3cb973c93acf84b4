/*
 * Runs one delayed online verification. The countdown does nothing on each tick. When it ends, it
 * builds a VerifyTokenHandler from the current anti-addiction user and either reuses the token
 * cached in ConfigStore or requests a new one. OnlineVerifyCallback caches a newly received token
 * before handling it.
 */
package soldavio.verify;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.network.OnlineVerifyCallbackWrapper;
import soldavio.network.OnlineVerifyParams;

public class OnlineVerifyTimer extends CountDownTimer {
    /**
     * Must be an AntiAddiction.VerifyTimerCallback when non-null, since onFinish casts it.
     */
    public final OnlineVerifier.Callback callback;

    public OnlineVerifyTimer(OnlineVerifier onlineVerifier, long millisInFuture, long countDownInterval, OnlineVerifier.Callback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        cancel();
        if (callback != null) {
            AntiAddiction.VerifyTimerCallback timerCallback = (AntiAddiction.VerifyTimerCallback) callback;
            // The user flags are sent as "1" or "0", so a verified minor gives isReal "1" and
            // isAdult "0"; AntiAddiction.currentUser must be set by the time the countdown ends.
            String isReal = AntiAddiction.currentUser.isReal ? "1" : "0";
            String isAdult = !AntiAddiction.currentUser.isAdult ? "0" : "1";
            Activity activity = timerCallback.activity;
            String userId = AntiAddiction.currentUser.userId;
            VerifyTokenHandler tokenHandler = new VerifyTokenHandler(timerCallback, isReal, isAdult);
            // 已缓存验证码时直接使用，否则请求在线验证接口
            if (!TextUtils.isEmpty(ConfigStore.onlineVerifyToken)) {
                tokenHandler.handleToken(ConfigStore.onlineVerifyToken);
            } else {
                OnlineVerifyCallback verifyCallback = new OnlineVerifyCallback(tokenHandler);
                AdLogger.request(activity, "https://sdk.game-platform.example/common/?ct=user&ac=onlineVerify",
                        new OnlineVerifyParams(activity, userId).build(), new OnlineVerifyCallbackWrapper(verifyCallback));
            }
        }
    }
}
