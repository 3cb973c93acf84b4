/*
 * A user-center result, delivered to all three open-user-center callbacks, that carries only a
 * message.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkOpenUserCenterCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkOpenUserCenterCallBackModel(String message) {
        super(message);
    }
}
