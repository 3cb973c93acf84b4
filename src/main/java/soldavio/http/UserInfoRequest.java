/*
 * Builds the parameters of the user info request: the base parameters of BaseRequestBuilder with
 * the user name added under "username", the only key this request adds.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * User info request (phone and the rest of the account).
 */
public class UserInfoRequest extends BaseRequestBuilder {
    public final String userName;

    public UserInfoRequest(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("username", userName);
        return params;
    }
}
