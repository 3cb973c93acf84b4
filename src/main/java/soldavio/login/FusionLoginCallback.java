/*
 * Reuses AccountLoginCallback for a Google login: the password is null and the user is reported
 * with the Google Play login type.
 */
package soldavio.login;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.widget.LoadingDialog;

/**
 * Result of a Google login.
 */
public class FusionLoginCallback extends AccountLoginCallback {
    public FusionLoginCallback(AccountLoginFragment fragment, LoadingDialog dialog) {
        super(fragment, dialog, null);
        loginType = SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY;
    }
}
