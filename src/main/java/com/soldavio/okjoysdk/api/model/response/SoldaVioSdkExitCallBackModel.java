/*
 * An exit-listener result that holds only the inherited message.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkExitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkExitCallBackModel(String message) {
        super(message);
    }
}
