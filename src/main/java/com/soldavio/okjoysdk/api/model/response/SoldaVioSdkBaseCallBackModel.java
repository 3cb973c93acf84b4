/*
 * The base of every result model: one message string, which login and real-name results pass as
 * null.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 回调实体类的基类，携带结果信息
 */
public class SoldaVioSdkBaseCallBackModel {

    public String message;

    public SoldaVioSdkBaseCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
