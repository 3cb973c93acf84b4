/*
 * Reports SDK initialization from InitGdprCallback, success or failure, each with the message from
 * the init request.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

public interface SoldaVioSdkInitListener {
    void onSuccess(SoldaVioSdkInitCallBackModel model);

    void onFailure(SoldaVioSdkInitCallBackModel model);
}
