/*
 * Builds the third-party login parameters: the base parameters of BaseRequestBuilder plus the
 * platform name under "platform" and the user's id on that platform under "openid".
 */
package soldavio.network;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * Third-party login request: the platform and the user's id there.
 */
public class ThirdLoginParams extends BaseRequestBuilder {
    public final String platform;
    public final String openId;

    public ThirdLoginParams(Context context, String platform, String openId) {
        super(context);
        this.platform = platform;
        this.openId = openId;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("platform", platform);
        params.putParam("openid", openId);
        return params;
    }
}
