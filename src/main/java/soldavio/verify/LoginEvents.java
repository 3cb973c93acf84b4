/*
 * Routes a login through the anti-addiction checks before the game hears of it. dispatchLogin
 * stores the user in AntiAddiction.currentUser. When ConfigStore.realNameRequired is set and the
 * user is not real-named, it parks a one-shot listener in RealNameFragment.realNameListener and
 * opens SoldaVioLoginActivity in real-name mode. Otherwise, or once that listener reports success,
 * verified tells the game and starts the heartbeat. Heartbeat state sits in static fields, and
 * resetHeartbeat stops the single OnlineVerifier timer and empties the token.
 */
package soldavio.verify;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import soldavio.config.ConfigStore;
import soldavio.login.RealNameFragment;
import soldavio.user.UserInfo;

/**
 * Login checks of the anti-addiction rules: real name first when the game asks for it, then the
 * periodic online check (the heartbeat) while the user stays logged in.
 */
public class LoginEvents {
    /** Time between two online checks. */
    public static final long HEARTBEAT_INTERVAL = 60 * 1000L;

    /**
     * True from startHeartbeat until resetHeartbeat.
     */
    public static boolean heartbeatRunning;
    /**
     * Wall-clock ms of the last startHeartbeat call, not of the last finished check.
     */
    public static long lastHeartbeatTime;
    public static LoginEventListener heartbeatListener;

    public interface LoginEventListener {
        void onLoginVerified(UserInfo info);

        void onLoginFailed(String msg, boolean clear);
    }

    public static void dispatchLogin(final Activity activity, UserInfo user, final LoginEventListener listener) {
        AntiAddiction.currentUser = user;
        if (ConfigStore.realNameRequired && !user.isReal) {
            // 需要实名：实名成功后继续登录
            RealNameFragment.realNameListener = new RealNameFragment.RealNameListener() {
                @Override
                public void onRealNameSuccess(UserInfo userInfo) {
                    // The static slot is cleared before the login goes on, so a later real-name
                    // screen cannot reach this login's listener.
                    RealNameFragment.realNameListener = null;
                    verified(activity, userInfo, listener);
                }

                @Override
                public void onCancel() {
                    RealNameFragment.realNameListener = null;
                }
            };
            // The login only goes on through the listener set above, so it must be in place before
            // the screen starts.
            Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
            intent.putExtra(SoldaVioLoginActivity.EXTRA_REAL_NAME, true);
            activity.startActivity(intent);
        } else {
            verified(activity, user, listener);
        }
    }

    private static void verified(Activity activity, UserInfo user, LoginEventListener listener) {
        // Stored again because the real-name path hands back its own UserInfo, which may differ
        // from the one dispatchLogin stored.
        AntiAddiction.currentUser = user;
        listener.onLoginVerified(user);
        startHeartbeat(activity, false, listener);
    }

    /** Schedules the next online check, at once when immediately is set. */
    public static void startHeartbeat(Activity activity, boolean immediately, LoginEventListener listener) {
        heartbeatListener = listener;
        heartbeatRunning = true;
        lastHeartbeatTime = System.currentTimeMillis();
        // immediately=true gives a delay of 0, otherwise 60,000 ms; OnlineVerifier.start cancels
        // any earlier timer first, so one check at most is pending.
        OnlineVerifier.INSTANCE.start(immediately ? 0 : HEARTBEAT_INTERVAL, new AntiAddiction.VerifyTimerCallback(activity, listener));
    }

    /** Stops the online check; the next one asks the server again. */
    public static void resetHeartbeat() {
        heartbeatRunning = false;
        ConfigStore.onlineVerifyToken = "";
        OnlineVerifier.INSTANCE.stop();
    }
}
