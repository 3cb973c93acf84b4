/*
 * Sends a Google ID token to the backend fusion login on behalf of the account login screen.
 */
package soldavio.login;

import android.app.Activity;

import soldavio.ads.AdLogger;
import soldavio.widget.LoadingDialog;
import soldavio.google.GoogleLoginManager;
import soldavio.network.FusionLoginCallbackWrapper;
import soldavio.network.FusionLoginParams;

public class GoogleLoginCallback implements GoogleLoginManager.GoogleLoginListener {
    public final AccountLoginFragment fragment;

    public GoogleLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loginWithGoogleToken(String idToken) {
        LoadingDialog dialog = new LoadingDialog(fragment.activity);
        dialog.show();
        Activity activity = fragment.activity;
        FusionLoginCallback fusionLoginCallback = new FusionLoginCallback(fragment, dialog);
        AdLogger.request(activity, "https://sdk.game-platform.example/common/?ct=user&ac=fusionLogin",
                new FusionLoginParams(activity, idToken, "1").build(), new FusionLoginCallbackWrapper(fusionLoginCallback));
    }
}
