/*
 * Request builder for real-name verification, in the same shape as BindPhoneRequest. buildParams
 * adds the user id, token, real name and id card number to the common parameters. URL is a public
 * constant for whoever sends the request.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 实名认证请求
 */
public class RealNameRequest extends BaseRequestBuilder {
    public static final String URL = "https://sdk.game-platform.example/common/?ct=user&ac=realName";

    public final String userId;
    public final String token;
    public final String realName;
    public final String idCard;

    public RealNameRequest(Context context, String userId, String token, String realName, String idCard) {
        super(context);
        this.userId = userId;
        this.token = token;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        params.putParam("token", token);
        params.putParam("realname", realName);
        params.putParam("idcard", idCard);
        return params;
    }
}
