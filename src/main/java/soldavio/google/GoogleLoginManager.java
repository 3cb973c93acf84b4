/*
 * Holds static Google Sign-In state and handles two steps: reading the sign-in result that comes
 * back to an activity, and signing out. onActivityResult takes the ID token from the result intent
 * for request code 9001 and passes it to the static loginListener, which must be a
 * GoogleLoginCallback because it is cast. Failures are logged and shown as a toast. signOut reuses
 * the static signInClient, or first builds one from the web client ID and the androidpublisher
 * scope, then signs out and notifies the listener on completion. The fields activity and
 * loginListener are never assigned in this class.
 */
package soldavio.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.login.GoogleLoginCallback;
import soldavio.util.ResUtil;

public class GoogleLoginManager {
    public static Activity activity;
    public static GoogleLoginListener loginListener;
    /**
     * Created by signOut when null and then kept, so later sign-outs reuse the client with the
     * options built the first time.
     */
    public static GoogleSignInClient signInClient;

    public interface GoogleLoginListener {
        void loginWithGoogleToken(String idToken);
    }

    public interface GoogleSignOutListener {
        void onSignedOut();
    }

    /**
     * Lazy holder: the JVM creates instance the first time InstanceHolder is accessed, and class
     * initialization makes that thread-safe without locking.
     */
    public static class InstanceHolder {
        public static final GoogleLoginManager instance = new GoogleLoginManager();
    }

    /**
     * 处理Google返回的token
     *
     * @param requestCode 请求码
     * @param data        包含token的intent
     */
    public void onActivityResult(int requestCode, Intent data) {
        AdLogger.logInfo("SoldaVioGoogleLoginManager onActivityResult");

        // Results with any other request code are ignored.
        if (requestCode == 9001) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();

                // The token itself is logged only when it is empty; otherwise "***" is logged in
                // its place.
                AdLogger.logInfo("idToken = " + (TextUtils.isEmpty(idToken) ? idToken : "***"));

                // 调用服务器Google登录的方法
                if (null == loginListener) {
                    // With no listener set, a valid token is dropped without any log or message.
                    return;
                }

                ((GoogleLoginCallback) loginListener).loginWithGoogleToken(idToken);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                int code = e.getStatusCode();
                String message = e.getLocalizedMessage();

                String logMessage = String.format("Google登录失败 code = %s message = %s", code, message);

                AdLogger.logError(logMessage);

                // For example, status code 10 with message "x" gives the looked-up failure text
                // followed by " code = 10 message = x".
                String tips = String.format("%s code = %s message = %s", ResUtil.getString(activity, "joy_string_tips_google_login_failed"), code, message);

                if (null != loginListener) {
                    AdLogger.logError(tips);
                    // The toast uses the listener's fragment activity, not the static activity,
                    // which is used only for the message lookup above.
                    Toast.makeText(((GoogleLoginCallback) loginListener).fragment.activity, tips, Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Google退出登录
     *
     * @param activity         上下文
     * @param signOutListener  退出登录监听器
     */
    public void signOut(final Activity activity, final GoogleSignOutListener signOutListener) {
        // Both branches sign out the same way; they differ only in whether the client must be
        // built first.
        if (null != signInClient) {
            // The listener runs on completion whether or not the sign-out task succeeded, since
            // task is never checked. Passing the activity ties the listener to that activity's
            // lifecycle.
            signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    AdLogger.logInfo("Google Play 已退出登录");

                    if (null != signOutListener) {
                        signOutListener.onSignedOut();
                    }
                }
            });
        } else {
            // An empty ConfigStore.webClientId falls back to the
            // SOLDAVIO_GOOGLE_PLAY_OAUTH2_WEB_CLIENT_ID config value.
            String configWebClientId = ConfigStore.webClientId;
            if (TextUtils.isEmpty(configWebClientId)) {
                configWebClientId = ResUtil.getMetaData(activity, "SOLDAVIO_GOOGLE_PLAY_OAUTH2_WEB_CLIENT_ID");
            }

            Scope apScope = new Scope("https://www.googleapis.com/auth/androidpublisher");

            // These options take effect only when the client is first built, so a later change to
            // webClientId does not affect an existing signInClient.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(configWebClientId)
                    .requestScopes(apScope)
                    .build();

            signInClient = GoogleSignIn.getClient(activity, signInOptions);

            signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    AdLogger.logInfo("Google Play 已退出登录");

                    if (null != signOutListener) {
                        signOutListener.onSignedOut();
                    }
                }
            });
        }

    }

}
