/*
 * Closes the real name screen, then reports the verified user to RealNameFragment.realNameListener
 * if one is set. Only in the plain mode does it go back a page; in standalone or forced mode it
 * finishes the whole activity.
 */
package soldavio.login;

import soldavio.user.UserInfo;

/**
 * What follows a confirmed real name success: the screen closes and the listener hears of it.
 */
public class RealNameSuccessAction implements Runnable {
    public final RealNameFragment verifier;
    public final UserInfo userAccount;

    public RealNameSuccessAction(RealNameFragment verifier, UserInfo userAccount) {
        this.verifier = verifier;
        this.userAccount = userAccount;
    }

    @Override
    public void run() {
        if (!verifier.standaloneMode && !verifier.forcedMode) {
            verifier.closePage();
        } else {
            verifier.activity.finish();
        }
        // Read once into a local, so the null check and the call use the same value.
        RealNameFragment.RealNameListener listener = RealNameFragment.realNameListener;
        if (listener != null) {
            listener.onRealNameSuccess(userAccount);
        }
    }
}
