/*
 * Handles the reply of a login started from the login page, whether by account, register or a
 * third-party platform. On success it builds a UserInfo from the reply, adds the password and
 * login type, finishes the page's activity and hands the user to AdLogger.loginStateListener. On
 * failure it logs the code and message and shows the message as a toast. The loading dialog is
 * cancelled first on both paths.
 */
package soldavio.login;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.response.UserInfoResponse;
import soldavio.user.UserInfo;
import soldavio.widget.LoadingDialog;

/**
 * Result of a login from the login page: the user goes on to the login state listener and the page
 * closes; a refusal is shown on the page.
 */
public class AccountLoginCallback implements PayCallback {
    public final AccountLoginFragment fragment;
    public final LoadingDialog dialog;
    public final String passWord;
    /**
     * Account login by default; FusionLoginCallback and ThirdLoginCallback overwrite it in their
     * constructors.
     */
    public SoldaVioSdkLoginType loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;

    public AccountLoginCallback(AccountLoginFragment fragment, LoadingDialog dialog, String passWord) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.passWord = passWord;
    }

    @Override
    public void onSuccess(Object data) {
        dialog.cancel();
        UserInfo userInfo = ((UserInfoResponse) data).data.fill(new UserInfo());
        userInfo.passWord = passWord;
        userInfo.loginType = loginType;
        fragment.activity.finish();
        AdLogger.loginStateListener.onLoginSuccess(userInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.cancel();
        AdLogger.logError("登录失败：code == " + code + " message == " + msg);
        Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
