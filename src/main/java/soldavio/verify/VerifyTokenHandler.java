/*
 * Turns the token reply of one online check into pass or fail. A non-empty token counts as passed,
 * and an empty or null one as failed. The result goes to AntiAddiction.handleVerifyResult with the
 * timer callback's activity and listener, while isReal and isAdult are only logged.
 */
package soldavio.verify;

import android.text.TextUtils;

import soldavio.ads.AdLogger;

/**
 * One online check with the verify token: a token keeps the session, none ends it.
 */
public class VerifyTokenHandler implements TokenCallback {
    public final AntiAddiction.VerifyTimerCallback timerCallback;
    public final String isReal;
    public final String isAdult;

    public VerifyTokenHandler(AntiAddiction.VerifyTimerCallback timerCallback, String isReal, String isAdult) {
        this.timerCallback = timerCallback;
        this.isReal = isReal;
        this.isAdult = isAdult;
    }

    @Override
    public void handleToken(String token) {
        AdLogger.logInfo(String.format("在线验证 isReal == %s isAdult == %s", isReal, isAdult));
        AntiAddiction.handleVerifyResult(timerCallback.activity, !TextUtils.isEmpty(token), timerCallback.listener);
    }
}
