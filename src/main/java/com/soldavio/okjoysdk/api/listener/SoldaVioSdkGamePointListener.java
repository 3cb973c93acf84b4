/*
 * Success and failure callbacks for submitting a game progress point, each delivering a model that
 * carries a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

public interface SoldaVioSdkGamePointListener {
    void onSuccess(SoldaVioSdkGamePointCallBackModel model);

    void onFailure(SoldaVioSdkGamePointCallBackModel model);
}
