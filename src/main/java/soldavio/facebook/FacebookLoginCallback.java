/*
 * Receives the Facebook login result and passes it on to the listener. On success, the user id and
 * access token go to the listener's onFacebookLogin. On error, the message is logged, the app's
 * signing key hashes are written to logcat, and the error is shown. On cancel, the user is logged
 * out, the helper's callback manager is unregistered, and a short toast appears. The listener is
 * null-checked before each use.
 */
package soldavio.facebook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import soldavio.ads.AdLogger;

/**
 * Facebook登录回调
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Bridges Facebook login results to the listener. The listener must be a soldavio.login.FacebookLoginCallback,
     * because every branch casts it; any other Callback implementation throws ClassCastException.
     */
    public final FacebookLoginCallbackHelper loginHelper;
    public final FacebookLoginCallbackHelper.Callback listener;
    public final Activity activity;


    public FacebookLoginCallback(FacebookLoginCallbackHelper loginHelper, FacebookLoginCallbackHelper.Callback listener, Activity activity) {
        this.loginHelper = loginHelper;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        AdLogger.logInfo("FacebookCallback onCancel");

        // On cancel, this clears any current Facebook session and detaches the helper's
        // callbackManager from the login manager.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().unregisterCallback(loginHelper.callbackManager);

        if (null != listener) {
            Toast.makeText(((soldavio.login.FacebookLoginCallback) listener).fragment.activity, "FacebookCallback onCancel", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(FacebookException error) {
        String message = String.format("FacebookCallback onError: %s", error.toString());

        AdLogger.logError(message);

        // 查看key hash的值
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.d("soldavio_sdk_log", "Package Name = " + activity.getApplicationContext().getPackageName());
            // Each signing certificate is hashed with "SHA" (SHA-1) and Base64-encoded, which logs
            // one Key Hash line per signature under the soldavio_sdk_log tag.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("soldavio_sdk_log", "Key Hash = " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("soldavio_sdk_log", "Name not found = " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("soldavio_sdk_log", "No such an algorithm = " + e.toString());
        } catch (Exception e) {
            // Any other exception here is only logged, so the error still reaches the listener
            // below.
            Log.e("soldavio_sdk_log", "Exception = " + e.toString());
        }

        if (null != listener) {
            ((soldavio.login.FacebookLoginCallback) listener).showError(message);
        }
    }

    @Override
    public void onSuccess(LoginResult result) {
        AdLogger.logInfo("FacebookCallback onSuccess");

        // The user id and raw token are passed to the listener unchanged.
        AccessToken accessToken = result.getAccessToken();
        String userId = accessToken.getUserId();
        String token = accessToken.getToken();

        if (null != listener) {
            ((soldavio.login.FacebookLoginCallback) listener).onFacebookLogin(userId, token);
        }
    }

}
