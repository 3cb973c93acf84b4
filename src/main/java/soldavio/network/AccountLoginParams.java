/*
 * Builds the account login parameters: the base parameters of BaseRequestBuilder plus username and
 * password. RegisterSpan subclasses it to add repassword for registering.
 */
package soldavio.network;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * Account login (and register) request: user name and password, salted when the body is built.
 */
public class AccountLoginParams extends BaseRequestBuilder {
    /**
     * Final and read only when buildParams runs, so a subclass can add its own keys on top of
     * these.
     */
    public final String userName;
    public final String passWord;

    public AccountLoginParams(Context context, String userName, String passWord) {
        super(context);
        this.userName = userName;
        this.passWord = passWord;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("username", userName);
        params.putParam("password", passWord);
        return params;
    }
}
