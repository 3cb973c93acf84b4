/*
 * Carries the result message of an archive callback, plus an address and a file path. The message
 * goes to the base class. The address can be set through the two-argument constructor, but the
 * path only through its setter.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 接收Archive回调的实体类
 *
 */
public class SoldaVioSdkArchivesCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public String address;

    public String filePath;

    public SoldaVioSdkArchivesCallBackModel(String resultMsg) {
        super(resultMsg);
    }

    /**
     * filePath stays null until setFilePath is called.
     */
    public SoldaVioSdkArchivesCallBackModel(String resultMsg, String address) {
        super(resultMsg);
        setAddress(address);
    }

    public String getAddress() {
        return address;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
