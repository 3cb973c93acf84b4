/*
 * A logout result with nothing beyond the inherited message string.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkLogoutCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkLogoutCallBackModel(String message) {
        super(message);
    }
}
