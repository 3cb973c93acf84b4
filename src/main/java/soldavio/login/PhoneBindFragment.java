/*
 * Shows the bind phone screen and drives its two server calls. The send code button asks for a
 * verification code of type bindPhone. The bind button posts the phone and the entered code with
 * the user id and ConfigStore.loginToken; on success it writes the phone into the saved user
 * record and returns to the previous page. Both calls go through AdLogger.request with a
 * JsonCallback that parses a plain BaseResponse, and every result reaches the user as a toast
 * through showTip.
 */
package soldavio.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.callback.PayCallback;
import soldavio.config.ConfigStore;
import soldavio.base.BaseResponse;
import soldavio.http.BindPhoneRequest;
import soldavio.http.SendCodeRequest;
import soldavio.http.JsonCallback;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 绑定手机界面：手机号 + 验证码，绑定成功后保存的用户记录带上手机号
 */
public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public EditText phoneEditText;
    public EditText codeEditText;
    public Button sendCodeButton;
    public Button bindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated and looked up once and then kept in fields, so returning to this
        // fragment reuses the same view tree; the listeners are set again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_bind_phone_layout"), container, false);
            backButton = (Button) rootView.findViewById(ResUtil.getId(activity, "backButton"));
            phoneEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "phoneEditText"));
            codeEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "codeEditText"));
            sendCodeButton = (Button) rootView.findViewById(ResUtil.getId(activity, "sendCodeButton"));
            bindButton = (Button) rootView.findViewById(ResUtil.getId(activity, "bindButton"));
        }
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the fast-click guard, so leaving the page works even right after
        // another tap.
        if (backButton == v) {
            goBack();
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();
        // The saved record is read now, before the request, and the success callback changes and
        // saves this same object.
        final UserInfo userInfo = AdLogger.getUserInfo(activity);
        // An empty phone stops both buttons: neither a code request nor a bind is sent.
        if (TextUtils.isEmpty(phone)) {
            showTip(activity, ResUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty"));
        } else if (sendCodeButton == v) {
            sendCode(activity, AdLogger.getUserId(activity), phone, "bindPhone");
        } else if (bindButton == v) {
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showTip(activity, ResUtil.getString(activity, "joy_string_tips_code_cannot_be_empty"));
                return;
            }
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            // The user id comes from AdLogger and the token from ConfigStore.loginToken, not from
            // the saved record read above.
            BindPhoneRequest request = new BindPhoneRequest(activity, AdLogger.getUserId(activity), ConfigStore.loginToken, phone, code);
            AdLogger.request(activity, BindPhoneRequest.URL, request.build(),
                    new JsonCallback(BaseResponse.class, new PayCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dialog.cancel();
                            // Only the phone field changes; the rest of the record is saved as it
                            // was read when the button was pressed.
                            userInfo.phone = phone;
                            AdLogger.saveUserInfo(activity, userInfo);
                            showTip(activity, ResUtil.getString(activity, "joy_string_tips_bind_phone_success"));
                            goBack();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dialog.cancel();
                            // The server's message is appended to the localized failure text with
                            // no separator added here.
                            showTip(activity, ResUtil.getString(activity, "joy_string_tips_bind_phone_failed") + msg);
                        }
                    }));
        }
    }

    /** Asks the server to text a verification code to the phone (type bindPhone or modifyPassword). */
    public static void sendCode(final Activity activity, String userId, String phone, String type) {
        // Uses only the given activity, not this fragment's views; the outcome is reported only as
        // a toast through showTip.
        SendCodeRequest request = new SendCodeRequest(activity, userId, phone, type);
        AdLogger.request(activity, SendCodeRequest.URL, request.build(),
                new JsonCallback(BaseResponse.class, new PayCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        showTip(activity, ResUtil.getString(activity, "joy_string_tips_code_sent"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showTip(activity, ResUtil.getString(activity, "joy_string_tips_send_code_failed") + msg);
                    }
                }));
    }

    /**
     * Logs the tip through AdLogger as well as showing it, so every message the user sees also
     * appears in the log.
     */
    public static void showTip(Activity activity, String tip) {
        AdLogger.log(tip);
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }
}
