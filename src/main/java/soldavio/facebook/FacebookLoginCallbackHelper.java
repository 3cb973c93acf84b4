/*
 * Singleton that keeps one Facebook CallbackManager, created with the instance, so login
 * registration and activity results share it. Callback receives either the login's openId and
 * access token or an error message.
 */
package soldavio.facebook;

import com.facebook.CallbackManager;

/**
 * Holds the one Facebook callback manager under which the login callback is registered.
 */
public class FacebookLoginCallbackHelper {
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    public interface Callback {
        void onFacebookLogin(String openId, String accessToken);

        void showError(String message);
    }

    public static class Holder {
        public static final FacebookLoginCallbackHelper INSTANCE = new FacebookLoginCallbackHelper();
    }
}
