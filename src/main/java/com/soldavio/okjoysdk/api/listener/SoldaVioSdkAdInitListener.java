/*
 * Receives the ad-init outcome: onSuccess with a null message, onFailure with the error text.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

public interface SoldaVioSdkAdInitListener {
    void onSuccess(SoldaVioSdkAdInitCallBackModel model);

    void onFailure(SoldaVioSdkAdInitCallBackModel model);
}
