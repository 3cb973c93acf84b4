/*
 * Payment outcome callbacks for success, failure or cancel, each receiving the order id, product
 * id and message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

public interface SoldaVioSdkPayListener {
    void onSuccess(SoldaVioSdkPayCallBackModel model);

    void onFailure(SoldaVioSdkPayCallBackModel model);

    void onCancel(SoldaVioSdkPayCallBackModel model);
}
