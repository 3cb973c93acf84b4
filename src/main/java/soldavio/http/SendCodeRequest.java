/*
 * Builds the parameters of the request that asks the server to text a verification code:
 * buildParams starts from the base parameters of BaseRequestBuilder and adds the user id, phone
 * and code type. PhoneBindFragment.sendCode posts them to URL.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 发送手机验证码请求（type: bindPhone 绑定手机，modifyPassword 修改密码）
 */
public class SendCodeRequest extends BaseRequestBuilder {
    /**
     * Endpoint that PhoneBindFragment.sendCode posts the built parameters to.
     */
    public static final String URL = "https://sdk.game-platform.example/common/?ct=user&ac=sendCode";

    public final String userId;
    public final String phone;
    public final String type;

    public SendCodeRequest(Context context, String userId, String phone, String type) {
        super(context);
        this.userId = userId;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        params.putParam("phone", phone);
        params.putParam("type", type);
        return params;
    }
}
