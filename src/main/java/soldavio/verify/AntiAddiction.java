/*
 * handleVerifyResult acts only while LoginEvents reports the heartbeat as running, so a result
 * that arrives after the heartbeat stopped is dropped.
 */
package soldavio.verify;

import android.app.Activity;

import soldavio.user.UserInfo;
import soldavio.util.ResUtil;

/**
 * Outcome of the periodic online check: a pass schedules the next one, a failure ends the session
 * through the login failure path.
 */
public class AntiAddiction {
    /** The logged-in user the online check runs for. */
    public static UserInfo currentUser;

    /**
     * Holds the activity and the login listener for an OnlineVerifier callback.
     */
    public static class VerifyTimerCallback implements OnlineVerifier.Callback {
        public final Activity activity;
        public final LoginEvents.LoginEventListener listener;

        public VerifyTimerCallback(Activity activity, LoginEvents.LoginEventListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    public static void handleVerifyResult(Activity activity, boolean passed, LoginEvents.LoginEventListener listener) {
        if (!LoginEvents.heartbeatRunning) {
            return;
        }
        if (passed) {
            // On a pass the heartbeat is started again for the next round, with the same listener.
            LoginEvents.startHeartbeat(activity, false, listener);
        } else {
            // The reset happens even when no listener is set; the failure text comes from
            // resources, or is its key when missing.
            LoginEvents.resetHeartbeat();
            if (listener != null) {
                listener.onLoginFailed(ResUtil.getString(activity, "joy_string_tips_online_verify_failed"), true);
            }
        }
    }
}
