/*
 * A game-point submission result that carries only the inherited message string.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkGamePointCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public SoldaVioSdkGamePointCallBackModel(String message) {
        super(message);
    }
}
