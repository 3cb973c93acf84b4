/*
 * A payment outcome naming the order and the product it concerns, plus a message. All three are
 * fixed by the constructor's argument order: orderId, productId, message.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 支付回调的实体类
 */
public class SoldaVioSdkPayCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public String orderId;

    public String productId;

    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String message) {
        super(message);
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
