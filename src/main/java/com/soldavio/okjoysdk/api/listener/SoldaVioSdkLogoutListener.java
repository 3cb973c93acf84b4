/*
 * Logout result callbacks, each passing a model that carries only a message string.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;

public interface SoldaVioSdkLogoutListener {
    void onSuccess(SoldaVioSdkLogoutCallBackModel model);

    void onFailure(SoldaVioSdkLogoutCallBackModel model);
}
