/*
 * Reacts to a token login reply. On success it fills the passed UserInfo from the reply and
 * reports it as a token login through AdLogger.loginStateListener. On failure it shows the server
 * message, clears the saved user and opens the login page unless the request came from that page.
 */
package soldavio.handler;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.response.UserInfoResponse;
import soldavio.user.UserInfo;
import soldavio.widget.LoadingDialog;

/**
 * Result of a token login: an accepted token goes on as a login; a refused one forgets the saved
 * user and opens the login page.
 */
public class TokenLoginHandler implements PayCallback {
    public final SoldaVioSdkInterfaceImpl impl;
    public final LoadingDialog loadingDialog;
    public final UserInfo userInfo;
    public final Activity activity;
    public final boolean fromLoginPage;

    public TokenLoginHandler(SoldaVioSdkInterfaceImpl impl, LoadingDialog loadingDialog, UserInfo userInfo, Activity activity, boolean fromLoginPage) {
        this.impl = impl;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.activity = activity;
        this.fromLoginPage = fromLoginPage;
    }

    @Override
    public void onSuccess(Object data) {
        // The loading dialog is closed first in both paths, so it never outlives the request.
        loadingDialog.cancel();
        // The cast expects a UserInfoResponse, which is JsonCallback's default reply type.
        UserInfoResponse response = (UserInfoResponse) data;
        response.data.fill(userInfo);
        // The flag is set on the same object the listener receives.
        userInfo.isTokenLogin = true;
        AdLogger.loginStateListener.onLoginSuccess(userInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        loadingDialog.cancel();
        AdLogger.logError("token登录失败：code == " + code + " message == " + msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        AdLogger.clearUserInfo(activity);
        // fromLoginPage prevents a second login page from being stacked on the one that made the
        // request. overridePendingTransition(0, 0) opens the page without an animation.
        if (!fromLoginPage) {
            activity.startActivity(new Intent(activity, SoldaVioLoginActivity.class));
            activity.overridePendingTransition(0, 0);
        }
    }
}
