/*
 * Builds its own PayCallback in the constructor, so the handler needs only the loading dialog.
 * Both outcomes run on the main thread through JsonCallback: they close the dialog, log, and pass
 * a SoldaVioSdkSubmitRoleCallBackModel to the submit-role listener if one is set.
 */
package soldavio.http;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.ads.AdLogger;
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.listener.SoldaVioListeners;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * Reply of the role submit (code and msg only): closes the loading dialog and reports to
 * SoldaVioListeners.submitRoleListener.
 */
public class RoleSubmitResponseHandler extends JsonCallback {
    public RoleSubmitResponseHandler(final LoadingDialog loadingDialog) {
        super(BaseResponse.class, new PayCallback() {
            @Override
            public void onSuccess(Object data) {
                // The dialog is closed before anything else, so a throwing listener cannot leave
                // it showing.
                loadingDialog.dismiss();
                String s = ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_success");
                AdLogger.logInfo(s);
                // The listener is read when the reply arrives, so a listener set after the request
                // was sent still hears the result.
                if (SoldaVioListeners.submitRoleListener != null) {
                    SoldaVioListeners.submitRoleListener.onSuccess(new SoldaVioSdkSubmitRoleCallBackModel(s));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.dismiss();
                String s = ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed");
                // With code 0 and msg "x", the text is "<submit failed text> code = 0 message =
                // x", used for both the log and the listener.
                String message = String.format("%s code = %s message = %s", s, code, msg);
                AdLogger.logError(message);
                if (SoldaVioListeners.submitRoleListener != null) {
                    SoldaVioListeners.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(message));
                }
            }
        });
    }
}
