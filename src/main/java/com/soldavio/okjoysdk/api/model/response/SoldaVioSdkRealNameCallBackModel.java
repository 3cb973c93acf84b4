/*
 * A real-name check result: verified flag, adult flag and age. This constructor always leaves the
 * message null.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 实名认证结果的实体类
 */
public class SoldaVioSdkRealNameCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public boolean isReal;

    public boolean isAdult;

    public int age;

    public SoldaVioSdkRealNameCallBackModel(boolean isReal, boolean isAdult, int age) {
        super(null);
        this.isReal = isReal;
        this.isAdult = isAdult;
        this.age = age;
    }
}
