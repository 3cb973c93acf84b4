/*
 * User-center callbacks with three outcomes (opened, failed or closed), each receiving a model
 * that carries only a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;

public interface SoldaVioSdkOpenUserCenterListener {
    void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel model);

    void onFailure(SoldaVioSdkOpenUserCenterCallBackModel model);

    void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model);
}
