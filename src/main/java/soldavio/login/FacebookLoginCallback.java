/*
 * Turns a finished Facebook sign-in into a backend third-party login for the account login screen,
 * and shows Facebook errors as toasts on that screen's activity.
 */
package soldavio.login;

import android.app.Activity;
import android.widget.Toast;

import soldavio.ads.AdLogger;
import soldavio.widget.LoadingDialog;
import soldavio.facebook.FacebookLoginCallbackHelper;
import soldavio.network.ThirdLoginCallbackWrapper;
import soldavio.network.ThirdLoginParams;

public class FacebookLoginCallback implements FacebookLoginCallbackHelper.Callback {
    public final AccountLoginFragment fragment;

    public FacebookLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFacebookLogin(String openId, String accessToken) {
        LoadingDialog dialog = new LoadingDialog(fragment.activity);
        dialog.show();
        Activity activity = fragment.activity;
        ThirdLoginCallback thirdLoginCallback = new ThirdLoginCallback(fragment, dialog);
        AdLogger.request(activity, "https://sdk.game-platform.example/common/?ct=user&ac=thirdLogin",
                new ThirdLoginParams(activity, "facebook", openId).build(), new ThirdLoginCallbackWrapper(thirdLoginCallback));
    }

    @Override
    public void showError(String message) {
        // The message is shown as a short toast on the login screen's activity.
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
