/*
 * A role-submission result that carries only the inherited message string.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkSubmitRoleCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkSubmitRoleCallBackModel(String message) {
        super(message);
    }
}
