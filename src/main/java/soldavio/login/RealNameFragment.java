/*
 * Shows the real name screen. The entered name and ID card number are posted with the saved user's
 * id and token through AdLogger.request, and RealNameCallback takes the ApiResponse. The static
 * realNameListener hears of a cancel from here and of a success through RealNameSuccessAction. The
 * "hasReal" argument turns the screen into a read-only notice. forcedMode is read when the view is
 * first built and standaloneMode when the page closes, so both must be set before those points.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.http.RealNameRequest;
import soldavio.http.JsonCallback;
import soldavio.response.ApiResponse;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 实名认证界面：姓名 + 身份证号提交服务器，结果由 RealNameCallback 处理。
 * standaloneMode: the screen is the only page of its activity (closing finishes the activity);
 * forcedMode: the user must verify, so there is no back button.
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives the outcome of the screen: a verified user, or that the user left with the back
     * button.
     */
    public interface RealNameListener {
        void onRealNameSuccess(UserInfo userInfo);

        void onCancel();
    }

    /**
     * Static, so one listener serves every instance and is kept until replaced; while it is null,
     * outcomes are not reported.
     */
    public static RealNameListener realNameListener;

    public boolean standaloneMode;
    public boolean forcedMode;

    public View rootView;
    public Button backButton;
    public EditText realNameEditText;
    public EditText idCardEditText;
    public Button submitButton;
    public TextView tipTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_real_name_layout"), container, false);
            backButton = (Button) rootView.findViewById(ResUtil.getId(activity, "backButton"));
            realNameEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "realNameEditText"));
            idCardEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "idCardEditText"));
            submitButton = (Button) rootView.findViewById(ResUtil.getId(activity, "submitButton"));
            tipTextView = (TextView) rootView.findViewById(ResUtil.getId(activity, "tipTextView"));

            // With the back button hidden, onCancel is never sent from this screen.
            if (forcedMode) {
                backButton.setVisibility(View.GONE);
            }
            // 已实名：只显示提示
            boolean hasReal = getArguments() != null && getArguments().getBoolean("hasReal");
            // With hasReal the fields are disabled and submit is hidden, so no request can be
            // sent; back stays usable unless forcedMode hid it.
            if (hasReal) {
                tipTextView.setText(ResUtil.getString(activity, "joy_string_tips_has_real_name"));
                realNameEditText.setEnabled(false);
                idCardEditText.setEnabled(false);
                submitButton.setVisibility(View.GONE);
            }
        }
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // The page is closed before the listener hears of the cancel, so the listener runs
            // after goBack or finish has been asked for.
            closePage();
            if (realNameListener != null) {
                realNameListener.onCancel();
            }
        } else if (submitButton == v) {
            // Repeated quick taps on submit are dropped by ClickUtil.isFastClick.
            if (ClickUtil.isFastClick()) {
                return;
            }
            String realName = realNameEditText.getText().toString().trim();
            String idCard = idCardEditText.getText().toString().trim();
            // The name is checked before the ID card, so only one message shows at a time, naming
            // the first empty field.
            if (TextUtils.isEmpty(realName)) {
                showFailure(this, ResUtil.getString(activity, "joy_string_tips_real_name_cannot_be_empty"));
            } else if (TextUtils.isEmpty(idCard)) {
                showFailure(this, ResUtil.getString(activity, "joy_string_tips_id_card_cannot_be_empty"));
            } else {
                UserInfo userInfo = AdLogger.getUserInfo(activity);
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                // The user id and token come from the saved record, not from
                // ConfigStore.loginToken.
                RealNameRequest request = new RealNameRequest(activity, userInfo.userId, userInfo.token, realName, idCard);
                AdLogger.request(activity, RealNameRequest.URL, request.build(),
                        new JsonCallback(ApiResponse.class,
                                new RealNameCallback(this, dialog, userInfo, realName, idCard)));
            }
        }
    }

    /** Leaves the screen: back to the page below, or ends the activity when the screen stands alone. */
    public void closePage() {
        if (standaloneMode) {
            activity.finish();
        } else {
            goBack();
        }
    }

    public static void showFailure(RealNameFragment fragment, String message) {
        Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show();
    }
}
