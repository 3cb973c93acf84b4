/*
 * Builds the Google login parameters: the base parameters of BaseRequestBuilder plus the id token
 * under "idtoken" and the login kind under "type".
 */
package soldavio.network;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * Google login request: the Google id token and the login kind.
 */
public class FusionLoginParams extends BaseRequestBuilder {
    public final String idToken;
    public final String type;

    public FusionLoginParams(Context context, String idToken, String type) {
        super(context);
        this.idToken = idToken;
        this.type = type;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("idtoken", idToken);
        params.putParam("type", type);
        return params;
    }
}
