/*
 * Builds the online verify parameters: the base parameters of BaseRequestBuilder plus the user id
 * under "userid", the only key it adds.
 */
package soldavio.network;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * Online verify request of the anti-addiction check.
 */
public class OnlineVerifyParams extends BaseRequestBuilder {
    public final String userId;

    public OnlineVerifyParams(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        return params;
    }
}
