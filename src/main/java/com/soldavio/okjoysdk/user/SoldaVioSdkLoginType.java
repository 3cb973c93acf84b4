/*
 * Lists the login methods. Their ordinals are stored, so the order matters: phone 0, Google Play
 * 1, account 2, Facebook 3.
 */
package com.soldavio.okjoysdk.user;

/**
 * 登录方式；序号存入 user_login_record.loginType（账号登录为 2）
 */
public enum SoldaVioSdkLoginType {
    LOGIN_TYPE_PHONE_CODE,
    LOGIN_TYPE_GOOGLE_PLAY,
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_FACEBOOK
}
