/*
 * Lets a user with a bound phone set a new password. The send-code button asks PhoneBindFragment
 * for a code for the saved phone. The confirm button checks the code and the password, then posts
 * ModifyPasswordRequest with ConfigStore.loginToken. On success it writes the new password into
 * the saved user record and the user_login_record row, then returns to the previous screen.
 */
package soldavio.paycenter;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.config.ConfigStore;
import soldavio.db.DatabaseHelper;
import soldavio.http.ModifyPasswordRequest;
import soldavio.http.JsonCallback;
import soldavio.login.PhoneBindFragment;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 修改密码界面：已绑定手机的验证码 + 新密码，成功后更新保存的密码
 */
public class PasswordFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public TextView phoneTextView;
    public EditText codeEditText;
    public Button sendCodeButton;
    public EditText passwordEditText;
    public Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView, so a return to this fragment reuses the
        // same views and any typed text; only the lines after this block run every time.
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_modify_password_layout"), container, false);
            backButton = (Button) rootView.findViewById(ResUtil.getId(activity, "backButton"));
            phoneTextView = (TextView) rootView.findViewById(ResUtil.getId(activity, "phoneTextView"));
            codeEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "codeEditText"));
            sendCodeButton = (Button) rootView.findViewById(ResUtil.getId(activity, "sendCodeButton"));
            passwordEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "passwordEditText"));
            confirmButton = (Button) rootView.findViewById(ResUtil.getId(activity, "confirmButton"));
        }
        // Read on every call, so the shown phone follows the currently saved user record.
        phoneTextView.setText(AdLogger.getUserInfo(activity).phone);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the fast-click check, so leaving always works, even right after
        // another tap.
        if (backButton == v) {
            goBack();
            return;
        }
        // ClickUtil keeps one timestamp for the whole process, so a tap here within 500 ms of any
        // other accepted tap, on any guarded button, is dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Loaded fresh on each tap; this final copy is the one the success callback changes and
        // saves back.
        final UserInfo userInfo = AdLogger.getUserInfo(activity);
        if (sendCodeButton == v) {
            PhoneBindFragment.sendCode(activity, userInfo.userId, userInfo.phone, "modifyPassword");
        } else if (confirmButton == v) {
            // The code is trimmed but the password is not, so leading or trailing spaces count
            // toward its length.
            String code = codeEditText.getText().toString().trim();
            final String passWord = passwordEditText.getText().toString();
            // 与登录相同的密码长度规则
            if (TextUtils.isEmpty(code)) {
                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_code_cannot_be_empty"));
            } else if (TextUtils.isEmpty(passWord)) {
                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_password_cannot_be_empty"));
            } else if (passWord.length() < 6) {
                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_passwrod_min_length"));
            } else if (passWord.length() > 16) {
                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_passwrod_max_length"));
            } else {
                // Shown before the request and cancelled first in both callbacks, so it stays up
                // until a reply arrives.
                final LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                ModifyPasswordRequest request = new ModifyPasswordRequest(activity, userInfo.userId, ConfigStore.loginToken, userInfo.phone, code, passWord);
                AdLogger.request(activity, ModifyPasswordRequest.URL, request.build(),
                        new JsonCallback(BaseResponse.class, new PayCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                dialog.cancel();
                                // The new password goes into the in-memory record first, so
                                // saveUserInfo stores it along with the other fields.
                                userInfo.passWord = passWord;
                                AdLogger.saveUserInfo(activity, userInfo);
                                // 登录页的已保存账号也使用新密码
                                ContentValues values = new ContentValues();
                                values.put("passWord", passWord);
                                // Only rows whose userId matches are changed; a user with no saved
                                // row leaves the table as it was.
                                DatabaseHelper.getInstance(activity).database.update("user_login_record", values,
                                        "userId = ?", new String[]{userInfo.userId});
                                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_modify_pwd_success"));
                                goBack();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                dialog.cancel();
                                // The server message is appended straight after the failure text,
                                // with no separator added.
                                PhoneBindFragment.showTip(activity, ResUtil.getString(activity, "joy_string_tips_modify_pwd_failed") + msg);
                            }
                        }));
            }
        }
    }
}
