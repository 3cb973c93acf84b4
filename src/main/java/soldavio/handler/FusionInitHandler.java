/*
 * Handles the init reply. onSuccess copies the reply's settings into ConfigStore and then tells
 * the init callback; onFailure builds a readable message from the localized prefix, the code and
 * the server text. Both run on the main thread when JsonCallback drives them.
 */
package soldavio.handler;

import android.app.Activity;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

import soldavio.callback.PayCallback;
import soldavio.config.ConfigStore;
import soldavio.http.FusionInitResponseHandler.FusionInitResponse;
import soldavio.util.ResUtil;

/**
 * SDK初始化结果：把服务端下发的开关存入 ConfigStore，再通知初始化流程
 */
public class FusionInitHandler implements PayCallback {
    public final SoldaVioSdkInterfaceImpl impl;
    public final SoldaVioSdkInterfaceImpl.FusionInitCallback callback;
    public final Activity activity;

    public FusionInitHandler(SoldaVioSdkInterfaceImpl impl, SoldaVioSdkInterfaceImpl.FusionInitCallback callback, Activity activity) {
        this.impl = impl;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        FusionInitResponse response = (FusionInitResponse) result;
        // data is used without a null check; FusionInitResponseHandler reports success only when
        // data is present.
        FusionInitResponse.Data data = response.data;
        ConfigStore.gameId = data.gameId == null ? "" : data.gameId;
        // Integer switches count as on only for the value 1. A field missing from the reply stays
        // 0 under Gson and reads as off.
        ConfigStore.serverAssistEnabled = data.serverAssist == 1;
        ConfigStore.webClientId = data.webClientId == null ? "" : data.webClientId;
        ConfigStore.showConfirm = data.showConfirm == 1;
        ConfigStore.imageUrl = data.imageUrl == null ? "" : data.imageUrl;
        ConfigStore.bgImageType = data.bgImageType;
        ConfigStore.appVersion = data.appVersion == null ? "" : data.appVersion;
        ConfigStore.activationRequired = data.activation == 1;
        ConfigStore.realNameRequired = data.realName == 1;
        // ConfigStore is filled before the callback fires, so code that reacts to init success
        // sees the new values.
        if (callback != null) {
            callback.onFusionInitSuccess(response.msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // With code 500 and msg "x", the message reads "<init failed text> code = 500 msg = x".
        String message = String.format("%s code = %s msg = %s", ResUtil.getString(activity, "joy_string_tips_init_failed"), code, msg);
        if (callback != null) {
            callback.onFusionInitFailure(message);
        }
    }
}
