package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 修改密码请求（手机验证码 + 新密码）
 */
public class ModifyPasswordRequest extends BaseRequestBuilder {
    public static final String URL = "https://sdk.game-platform.example/common/?ct=user&ac=modifyPassword";

    public final String userId;
    public final String token;
    public final String phone;
    public final String code;
    public final String password;

    public ModifyPasswordRequest(Context context, String userId, String token, String phone, String code, String password) {
        super(context);
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        params.putParam("token", token);
        params.putParam("phone", phone);
        params.putParam("code", code);
        params.putParam("password", password);
        return params;
    }
}
