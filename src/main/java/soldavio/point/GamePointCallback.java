/*
 * Reports the outcome of submitting a game progress point. Both paths log, and when the game has
 * set a point listener they pass it a SoldaVioSdkGamePointCallBackModel that holds only a message.
 */
package soldavio.point;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.listener.SoldaVioListeners;
import soldavio.util.ResUtil;

/**
 * Forwards game progress point results to SoldaVioListeners.gamePointListener.
 */
public final class GamePointCallback implements PayCallback {
    public final Activity activity;
    /**
     * point and pointDesc appear only in the success log line.
     */
    public final String point;
    public final String pointDesc;
    public final String defaultErrorMsg;

    public GamePointCallback(Activity activity, String point, String pointDesc, String defaultErrorMsg) {
        this.activity = activity;
        this.point = point;
        this.pointDesc = pointDesc;
        this.defaultErrorMsg = defaultErrorMsg;
    }

    @Override
    public void onFailure(int code, String msg) {
        // With code 2 and msg "bad" this gives the default text followed by " code = 2 message =
        // bad"; the same string is logged and sent.
        String message = String.format("%s code = %s message = %s", defaultErrorMsg, code, msg);
        AdLogger.logError(message);

        if (null != SoldaVioListeners.gamePointListener) {
            SoldaVioSdkGamePointCallBackModel callBackModel = new SoldaVioSdkGamePointCallBackModel(message);
            SoldaVioListeners.gamePointListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Taken from resources, or the resource name itself when that string is missing.
        String s = ResUtil.getString(activity, "joy_string_tips_submit_game_process_success");
        AdLogger.logInfo(String.format("%s point = %s desc = %s", s, point, pointDesc));

        if (null != SoldaVioListeners.gamePointListener) {
            SoldaVioSdkGamePointCallBackModel callBackModel = new SoldaVioSdkGamePointCallBackModel(s);
            SoldaVioListeners.gamePointListener.onSuccess(callBackModel);
        }
    }

}
