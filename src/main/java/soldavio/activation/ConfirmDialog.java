/*
 * Shows a message dialog with a confirm button and an optional cancel button, configured through
 * its public fields before it is first shown. onCreate reads those fields once, so changing them
 * later has no effect. Confirm dismisses the dialog and calls onConfirm. The cancel button, the
 * back key and an outside touch all go through cancel(), and the single cancel listener turns each
 * of them into onCancel.
 */
package soldavio.activation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import soldavio.util.ResUtil;

/**
 * 提示确认弹窗：确认按钮，可选的取消按钮；取消按钮、返回键或点击外部都回调 onCancel
 */
public class ConfirmDialog extends Dialog {
    public Context context;

    public String message;
    /**
     * Title of the cancel button; setting it shows that button.
     */
    public String buttonTitle;
    public boolean cancelButtonVisible;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    public LogoutListener logoutListener;

    public TextView messageTextView;
    public Button confirmButton;
    public Button cancelButton;

    public interface LogoutListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public ConfirmDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = ResUtil.getLayoutId(context, "joy_dialog_confirm_layout");
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        messageTextView = (TextView) rootView.findViewById(ResUtil.getId(context, "messageTextView"));
        confirmButton = (Button) rootView.findViewById(ResUtil.getId(context, "confirmButton"));
        cancelButton = (Button) rootView.findViewById(ResUtil.getId(context, "cancelButton"));

        messageTextView.setText(message);
        if (!TextUtils.isEmpty(buttonTitle)) {
            cancelButton.setText(buttonTitle);
        }
        // The button is visible when either setting asks for it. For example, cancelButtonVisible
        // false with buttonTitle "Later" still shows it. Both unset gives GONE, so the button
        // takes no space.
        cancelButton.setVisibility(cancelButtonVisible || !TextUtils.isEmpty(buttonTitle) ? View.VISIBLE : View.GONE);

        // An outside-touch cancel implies a back-key cancel too: canceledOnTouchOutside true with
        // cancelable false still makes the dialog cancelable.
        setCancelable(cancelable || canceledOnTouchOutside);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dismiss(), not cancel(), so the cancel listener does not also fire onCancel
                // after onConfirm.
                dismiss();
                if (logoutListener != null) {
                    logoutListener.onConfirm(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel() so this button, the back key and an outside touch all
                // share the one cancel listener below.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (logoutListener != null) {
                    // Always passes cancelButton as the view, even when the cancel came from the
                    // back key or an outside touch.
                    logoutListener.onCancel(cancelButton);
                }
            }
        });
    }
}
