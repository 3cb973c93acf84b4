/*
 * Runs the start-up chain that follows the consent choice. onGdprResult stores the choice and asks
 * SoldaVioSdkInterfaceImpl for the server init, passing this object as the callback. On success
 * the init listener is told first; then ad parameters are fetched with the stored consent, and the
 * ad-init listener gets the outcome. On a server failure only the init listener hears of it, and
 * ads are never fetched. Every listener is a static slot in SoldaVioListeners that may be null, so
 * each one is checked before use.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

import soldavio.ads.AdLogger;
import soldavio.ads.AdManager;
import soldavio.listener.SoldaVioListeners;

/**
 * GDPR 选择之后的初始化：服务端初始化，成功后按用户的选择初始化广告
 */
public class InitGdprCallback implements SoldaVioSdkInterfaceImpl.FusionInitCallback {
    public final SoldaVioSdkInterfaceImpl impl;
    public final Activity activity;
    public final SoldaVioSdkInitModel initModel;
    public boolean gdprAgree;

    public InitGdprCallback(SoldaVioSdkInterfaceImpl impl, Activity activity, SoldaVioSdkInitModel initModel) {
        this.impl = impl;
        this.activity = activity;
        this.initModel = initModel;
    }

    public void onGdprResult(boolean agree) {
        AdLogger.logInfo("GDPR agree == " + agree);
        // Must be set before the init request, because onFusionInitSuccess reads it when it
        // fetches ad parameters.
        gdprAgree = agree;
        SoldaVioSdkInterfaceImpl.requestFusionInit(impl, activity, this);
    }

    @Override
    public void onFusionInitSuccess(String message) {
        if (SoldaVioListeners.initListener != null) {
            SoldaVioListeners.initListener.onSuccess(new SoldaVioSdkInitCallBackModel(message));
        }
        AdManager.SingletonHolder.INSTANCE.fetchAdParams(activity, gdprAgree, new AdManager.AdLoadCallback() {
            @Override
            public void onReady() {
                if (SoldaVioListeners.adInitListener != null) {
                    // Ready carries no message, so getMessage() on this model returns null.
                    SoldaVioListeners.adInitListener.onSuccess(new SoldaVioSdkAdInitCallBackModel(null));
                }
            }

            @Override
            public void onFailure(String message) {
                AdLogger.logError(message);
                if (SoldaVioListeners.adInitListener != null) {
                    SoldaVioListeners.adInitListener.onFailure(new SoldaVioSdkAdInitCallBackModel(message));
                }
            }
        });
    }

    @Override
    public void onFusionInitFailure(String message) {
        AdLogger.logError(message);
        if (SoldaVioListeners.initListener != null) {
            SoldaVioListeners.initListener.onFailure(new SoldaVioSdkInitCallBackModel(message));
        }
    }
}
