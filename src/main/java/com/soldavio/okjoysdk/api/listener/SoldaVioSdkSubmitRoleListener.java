/*
 * Role-submission result callbacks for success or failure, each passing a model that carries only
 * a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

public interface SoldaVioSdkSubmitRoleListener {
    void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model);

    void onFailure(SoldaVioSdkSubmitRoleCallBackModel model);
}
