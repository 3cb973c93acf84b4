/*
 * Adds the user id and the typed code to the common parameters from BaseRequestBuilder; null
 * values go in as empty strings through putParam.
 */
package soldavio.request;

import android.content.Context;

/**
 * Activation code check of a user.
 */
public class ActivationRequest extends BaseRequestBuilder {
    public final String userId;
    public final String code;

    public ActivationRequest(Context context, String userId, String code) {
        super(context);
        this.userId = userId;
        this.code = code;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        params.putParam("code", code);
        return params;
    }
}
