/*
 * Reuses AccountLoginCallback for a Facebook login: the password is null and the user is reported
 * with the Facebook login type.
 */
package soldavio.login;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.widget.LoadingDialog;

/**
 * Result of a Facebook login.
 */
public class ThirdLoginCallback extends AccountLoginCallback {
    public ThirdLoginCallback(AccountLoginFragment fragment, LoadingDialog dialog) {
        super(fragment, dialog, null);
        loginType = SoldaVioSdkLoginType.LOGIN_TYPE_FACEBOOK;
    }
}
