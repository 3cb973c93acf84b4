/*
 * A clickable span on the login page that opens a register dialog built from the
 * joy_dialog_register_layout resource. Tapping register closes the dialog, shows a loading dialog
 * and posts the account and both password fields as an AccountLoginParams with a repassword
 * parameter added. The reply goes through AccountLoginCallbackWrapper to an AccountLoginCallback,
 * so a successful register logs the user in and closes the login page just as an account login
 * does.
 */
package soldavio.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import soldavio.ads.AdLogger;
import soldavio.network.AccountLoginCallbackWrapper;
import soldavio.network.AccountLoginParams;
import soldavio.request.ParamMap;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * Register link: opens the register screen (account, password, repeat); a registered account is
 * logged in like an account login.
 */
public class RegisterSpan extends ClickableSpan {
    public final AccountLoginFragment fragment;

    public RegisterSpan(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        final Activity activity = fragment.activity;
        // A new dialog is built on every tap, so the fields start empty each time.
        final Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, "SoldaVioCustomTipsDialogStyle"));
        View rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "joy_dialog_register_layout"), null);
        dialog.setContentView(rootView);
        final EditText accountEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "registerAccountEditText"));
        final EditText passwordEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "registerPasswordEditText"));
        final EditText repasswordEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "registerRepasswordEditText"));
        rootView.findViewById(ResUtil.getId(activity, "registerButton")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The dialog is dismissed before the request, so after a failure the user sees the
                // toast and must tap the link again to retry.
                dialog.dismiss();
                String passWord = passwordEditText.getText().toString();
                // Final so that the anonymous AccountLoginParams subclass below can read it when
                // building its parameters.
                final String rePassWord = repasswordEditText.getText().toString();
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                AccountLoginParams params = new AccountLoginParams(activity, accountEditText.getText().toString(), passWord) {
                    @Override
                    public ParamMap buildParams() {
                        // Extends the account login parameters, so the register request carries
                        // username, password and repassword on top of the base parameters.
                        return super.buildParams().putParam("repassword", rePassWord);
                    }
                };
                AdLogger.request(activity, "https://sdk.game-platform.example/common/?ct=user&ac=register",
                        params.build(), new AccountLoginCallbackWrapper(new AccountLoginCallback(fragment, loadingDialog, passWord)));
            }
        });
        dialog.show();
    }
}
