/*
 * Request builder for binding a phone: buildParams adds the user id, token, phone and verification
 * code to the common parameters from BaseRequestBuilder. ModifyPasswordRequest extends it and
 * reuses these four parameters.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 绑定手机请求
 */
public class BindPhoneRequest extends BaseRequestBuilder {
    public static final String URL = "https://sdk.game-platform.example/common/?ct=user&ac=bindPhone";

    public final String userId;
    public final String token;
    public final String phone;
    public final String code;

    public BindPhoneRequest(Context context, String userId, String token, String phone, String code) {
        super(context);
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public ParamMap buildParams() {
        // Starting from the parent's map keeps the common parameters, and subclasses that call
        // this in turn get them as well.
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        params.putParam("token", token);
        params.putParam("phone", phone);
        params.putParam("code", code);
        return params;
    }
}
