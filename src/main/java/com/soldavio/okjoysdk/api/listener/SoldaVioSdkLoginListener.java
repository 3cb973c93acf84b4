/*
 * Login result callbacks; on success the model carries the user id, name, vsign and time.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;

public interface SoldaVioSdkLoginListener {
    void onSuccess(SoldaVioSdkLoginCallBackModel model);

    void onFailure(SoldaVioSdkLoginCallBackModel model);
}
