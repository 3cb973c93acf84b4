/*
 * Modal dialog that collects an activation code and either submits it or abandons activation. The
 * confirm button reads the text and rejects an empty value with a toast. Otherwise it shows a
 * loading dialog and posts the code with the user id from the presenter's ActivationContext,
 * leaving the outcome to ActivationResponseHandler and ActivationCallback. The cancel button
 * clears stored login info and the saved activation code, then reopens SoldaVioLoginActivity.
 * show() relies on onCreate having bound the views, and by default hides cancel and re-anchors the
 * confirm button.
 */
package soldavio.activation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.ads.AdLogger;
import soldavio.request.ActivationRequest;
import soldavio.request.ActivationResponseHandler;
import soldavio.config.ConfigStore;
import soldavio.login2.LoginHandler;
import soldavio.presenter.ActivationCallback;
import soldavio.presenter.ActivationContext;
import soldavio.presenter.ActivationPresenter;
import soldavio.presenter.ActivationTarget;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

public class ActivationCodeDialog extends Dialog {

    /**
     * Typed as the empty ActivationCodeListener, but both click handlers cast it to
     * ActivationPresenter, so any other implementation throws ClassCastException on click. While
     * it is null, cancel only closes the dialog and confirm does nothing.
     */
    public ActivationCodeListener listener;

    public Button cancelButton;
    public Button sureButton;
    public SoldaVioCustomEditText codeEditText;

    public Context context;
    public View rootView;

    public interface ActivationCodeListener {
    }

    /**
     * Starts false in the constructor; while false, show() hides the cancel button and moves the
     * confirm button.
     */
    public boolean customLayout;

    public ActivationCodeDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        customLayout = false;
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = ResUtil.getLayoutId(context, "joy_dialog_activation_code_layout");
        // Inflated with a null parent, so the root's own layout params from XML are not applied;
        // show() later casts this root to ConstraintLayout.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        int bgViewId = ResUtil.getId(context, "bgView");
        View bgView = rootView.findViewById(bgViewId);

        int cancelButtonId = ResUtil.getId(context, "cancelButton");
        cancelButton = rootView.findViewById(cancelButtonId);

        int sureButtonId = ResUtil.getId(context, "sureButton");
        sureButton = rootView.findViewById(sureButtonId);

        int codeEditTextId = ResUtil.getId(context, "codeEditText");
        codeEditText = rootView.findViewById(codeEditTextId);

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener check, so tapping cancel always dismisses
                // it, even with no listener set.
                cancel();
                if (null != listener) {
                    // 将之前的操作全部重置，返回初始状态，即账号登录界面
                    ActivationPresenter presenter = (ActivationPresenter) listener;

                    ActivationTarget target = presenter.context.target;
                    // With no target the reset below is skipped and only the dismissal takes
                    // effect.
                    if (null == target) {
                        return;
                    }
                    // The target must be a LoginHandler; its callback's activity is used both for
                    // clearing login info and for launching the login screen.
                    LoginHandler loginHandler = (LoginHandler) target;
                    Activity soldavioLoginActivityContext = loginHandler.callback.activity;
                    AdLogger.clearLoginInfo(soldavioLoginActivityContext);
                    // Emptied so the shared ConfigStore no longer holds a previously entered code
                    // after the user backs out.
                    ConfigStore.activationCode = "";
                    // 跳转到登录界面
                    Intent intent = new Intent(soldavioLoginActivityContext, SoldaVioLoginActivity.class);
                    soldavioLoginActivityContext.startActivity(intent);
                    // Passing 0 for both animations makes the switch to the login screen happen
                    // without a transition.
                    soldavioLoginActivityContext.overridePendingTransition(0, 0);
                }
            }
        });

        // 确定
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    String code = codeEditText.getText();
                    ActivationPresenter activationPresenter = (ActivationPresenter) listener;
                    AdLogger.log("输入的激活码是：" + code);
                    // TextUtils.isEmpty treats both null and "" as empty, so either one shows the
                    // tip instead of sending a request.
                    if (TextUtils.isEmpty(code)) {
                        String tips = ResUtil.getString(activationPresenter.context.activity, "joy_string_tips_activation_code_cannot_be_empty");
                        AdLogger.logError(tips);
                        Toast.makeText(activationPresenter.context.activity, tips, Toast.LENGTH_SHORT).show();
                    } else {
                        // A new loading dialog is created for each submit and handed, together
                        // with the presenter, to the ActivationCallback that receives the result.
                        LoadingDialog loadingDialog = new LoadingDialog(activationPresenter.context.activity);
                        loadingDialog.show();
                        ActivationContext activationContext = activationPresenter.context;
                        Activity activity = activationContext.activity;
                        String userId = activationContext.userId;
                        ActivationCallback activationCallback = new ActivationCallback(activationPresenter, loadingDialog);
                        // The parameters come from ActivationRequest built from the activity, user
                        // id and code, and the response is routed through
                        // ActivationResponseHandler to activationCallback.
                        AdLogger.postRequest(activity, "https://sdk.game.example/common/?ct=user&ac=activationCode",
                                new ActivationRequest(activity, userId, code).buildParams(), new ActivationResponseHandler(activationCallback));
                    }
                }
            }
        });
        // Back key and outside taps do not dismiss the dialog; when show() also hides the cancel
        // button, confirming is the only action left to the user.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it triggers onCreate, which assigns
        // sureButton, cancelButton and rootView used below.
        super.show();

        String sureButtonBg = null;
        if (!TextUtils.isEmpty(sureButtonBg)) {
            int resId = ResUtil.getDrawableId(context, sureButtonBg);
            sureButton.setBackgroundResource(resId);
        }

        String cancelButtonBg = null;
        if (!TextUtils.isEmpty(cancelButtonBg)) {
            int resId = ResUtil.getDrawableId(context, cancelButtonBg);
            cancelButton.setBackgroundResource(resId);
        }

        // Default path: cancel is hidden and the confirm button gets a left constraint to bgView's
        // left edge.
        if (!customLayout) {
            cancelButton.setVisibility(View.GONE);
            ConstraintLayout constraintRootView = (ConstraintLayout) rootView;

            // A fresh generated id replaces the button's XML id on every show(), and the
            // constraint calls below address the button by this new id.
            int sureId = View.generateViewId();
            sureButton.setId(sureId);

            // Removing and re-adding makes the button the root's last child, so it is drawn above
            // its siblings; addView without params keeps its existing layout params.
            constraintRootView.removeView(sureButton);
            constraintRootView.addView(sureButton);

            ConstraintSet set = new ConstraintSet();
            // clone copies the constraints currently on the root's children, so applyTo changes
            // only the new left connection.
            set.clone(constraintRootView);
            int sureButtonViewId = sureButton.getId();
            int bgViewViewId = ResUtil.getId(context, "bgView");
            set.connect(sureButtonViewId, ConstraintSet.LEFT, bgViewViewId, ConstraintSet.LEFT);
            set.applyTo(constraintRootView);
        }
    }
}
