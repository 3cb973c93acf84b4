/*
 * Shows a one-line welcome after login. onCreate picks the new-user or welcome-back string
 * resource by isNewUser and fills accountName into it, so both fields must be set before the
 * dialog is first shown.
 */
package soldavio.activation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soldavio.util.ResUtil;

/**
 * Welcome notice after login, for a new or a returning account.
 */
public class LoginNoticeDialog extends Dialog {
    public final Context context;
    public String accountName;
    public boolean isNewUser;
    public TextView noticeTextView;

    public LoginNoticeDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "joy_dialog_login_notice_layout"), null);
        setContentView(rootView);
        noticeTextView = (TextView) rootView.findViewById(ResUtil.getId(context, "noticeTextView"));
        String format = ResUtil.getString(context, isNewUser ? "joy_string_tips_welcome_new_user" : "joy_string_tips_welcome_back");
        // accountName is the format's only argument. For example, a format "Welcome, %s" with
        // "player1" gives "Welcome, player1", and a null name prints "null".
        noticeTextView.setText(String.format(format, accountName));
    }
}
