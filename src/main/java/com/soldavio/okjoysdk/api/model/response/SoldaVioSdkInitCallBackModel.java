/*
 * The SDK init result; InitGdprCallback fills it with the init message.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkInitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkInitCallBackModel(String message) {
        super(message);
    }
}
