/*
 * The ad-init result; InitGdprCallback builds it with null on success and with the error text
 * otherwise.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdInitCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkAdInitCallBackModel(String message) {
        super(message);
    }
}
