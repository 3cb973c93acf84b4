/*
 * Adds the new password after BindPhoneRequest's four parameters. Its URL constant hides the
 * parent's rather than overriding it, so code must name the class whose URL it means.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.ParamMap;

/**
 * 修改密码请求（手机验证码 + 新密码）：绑定手机的参数加上新密码
 */
public class ModifyPasswordRequest extends BindPhoneRequest {
    public static final String URL = "https://sdk.game-platform.example/common/?ct=user&ac=modifyPassword";

    public final String password;

    public ModifyPasswordRequest(Context context, String userId, String token, String phone, String code, String password) {
        super(context, userId, token, phone, code);
        this.password = password;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("password", password);
        return params;
    }
}
