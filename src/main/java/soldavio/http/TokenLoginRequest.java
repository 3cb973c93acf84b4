/*
 * Builds the parameters of a login with a saved token: buildParams starts from the base parameters
 * of BaseRequestBuilder and adds the token under "token" and the user name under "username".
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * Login with a saved token.
 */
public class TokenLoginRequest extends BaseRequestBuilder {
    public final String token;
    public final String userName;

    public TokenLoginRequest(Context context, String token, String userName) {
        super(context);
        this.token = token;
        this.userName = userName;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("token", token);
        params.putParam("username", userName);
        return params;
    }
}
