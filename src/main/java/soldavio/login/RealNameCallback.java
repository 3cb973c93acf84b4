/*
 * Handles the server's answer to a real-name submission made from RealNameFragment. Both outcomes
 * first cancel the loading dialog. A state of "1" copies the submitted name and ID number, plus
 * the server's age and adult flag, into the UserInfo and saves it. Any other state, or a transport
 * failure, shows a message through RealNameFragment.showFailure. On success,
 * ConfigStore.showConfirm chooses between a ConfirmDialog the user must acknowledge and an
 * immediate close with a toast and a call to the static RealNameFragment listener.
 */
package soldavio.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import soldavio.activation.ConfirmDialog;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.callback.PayCallback;
import soldavio.response.ApiResponse;
import soldavio.user.UserInfo;
import soldavio.util.ResUtil;
import soldavio.verify.AntiAddiction;
import soldavio.widget.LoadingDialog;

public class RealNameCallback implements PayCallback {

    /**
     * The fragment supplies the Activity for resources, dialogs and toasts, and is told to close
     * or show failures. The name and ID number are the submitted values, kept so they are written
     * to the account only after the server accepts them.
     */
    public final RealNameFragment verifier;
    public final LoadingDialog dialog;
    public final UserInfo userAccount;
    public final String realName;
    public final String idCard;

    public RealNameCallback(RealNameFragment verifier, LoadingDialog dialog, UserInfo account, String realName, String idCard) {
        this.verifier = verifier;
        this.dialog = dialog;
        this.userAccount = account;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // The failure text is the localized "real name failed" prefix joined directly to the
        // server message with no separator, so a message of "timeout" is appended right after the
        // prefix.
        errorMsg = String.format("%s%s", ResUtil.getString(verifier.activity, "joy_string_tips_real_name_failed"), errorMsg);
        AdLogger.logError(errorMsg);
        RealNameFragment.showFailure(verifier, errorMsg);
    }

    @Override
    public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        boolean needConfirm = ConfigStore.showConfirm;

        String toastMessage = response.msg;

        // Only the exact string "1" counts as verified; any other state, including an empty one,
        // takes the failure branch. response.data must be non-null here.
        if (response.data.state.equals("1")) {

            if (TextUtils.isEmpty(toastMessage)) {
                toastMessage = ResUtil.getString(verifier.activity,
                        "joy_string_tips_real_name_success");
            }

            AdLogger.logInfo(toastMessage);

            userAccount.isReal = true;
            userAccount.realName = realName;
            userAccount.idCard = idCard;
            userAccount.age = response.data.age;
            // adult is a numeric flag: 1 sets isAdult, and any other value leaves it false.
            userAccount.isAdult = response.data.adult == 1;

            AdLogger.saveUserInfo(verifier.activity, userAccount);

            if (needConfirm) {
                // Let the user confirm the result before continuing
                AntiAddiction.currentUser = userAccount;
                Activity activity = verifier.activity;
                RealNameSuccessAction successAction = new RealNameSuccessAction(verifier, userAccount);
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.message = toastMessage;
                confirmDialog.show();
                // The click listener wraps the fragment and a RealNameSuccessAction built for this
                // account; nothing else in this branch closes the page or notifies the listener.
                confirmDialog.logoutListener = new ConfirmClickListener(verifier, successAction);
            } else {
                // Outside standalone and forced modes only the fragment page is closed; in either
                // of those modes the hosting Activity is finished instead.
                if (!verifier.standaloneMode && !verifier.forcedMode) {
                    verifier.closePage();
                } else {
                    verifier.activity.finish();
                }
                Toast.makeText(verifier.activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                RealNameFragment.RealNameListener listener = RealNameFragment.realNameListener;
                if (listener != null) {
                    listener.onRealNameSuccess(userAccount);
                }
            }

        } else {

            // When the server sends no message, the localized "real name failed" string is used;
            // unlike onFailure, no prefix is added.
            String failMessage = response.msg;

            if (TextUtils.isEmpty(failMessage)) {
                failMessage = ResUtil.getString(verifier.activity,
                        "joy_string_tips_real_name_failed");
            }

            AdLogger.logError(failMessage);
            RealNameFragment.showFailure(verifier, failMessage);
        }
    }
}
