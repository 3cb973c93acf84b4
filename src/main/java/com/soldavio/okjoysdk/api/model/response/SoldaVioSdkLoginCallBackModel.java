/*
 * Login success data: user id, user name, vsign and time strings, all set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 登录成功回调的实体类
 */
public class SoldaVioSdkLoginCallBackModel extends SoldaVioSdkBaseCallBackModel {

    public String userId;

    public String userName;

    public String vsign;

    public String time;

    /**
     * Passes a null message, so getMessage() on a login result returns null unless the public
     * field is reassigned.
     */
    public SoldaVioSdkLoginCallBackModel(String userId, String userName, String vsign, String time) {
        super(null);
        this.userId = userId;
        this.userName = userName;
        this.vsign = vsign;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }
}
