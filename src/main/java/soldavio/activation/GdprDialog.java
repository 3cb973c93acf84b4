/*
 * Asks for privacy consent in a dialog that only its two buttons can close, because the
 * constructor disables both the back key and outside touch. Both buttons lead into answer(), which
 * dismisses the dialog first and then reports true or false to gdprConsentListener, if one was set
 * before the click.
 */
package soldavio.activation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import soldavio.gdpr.GdprConsentListener;
import soldavio.util.ResUtil;

/**
 * 首次启动时的隐私（GDPR）授权弹窗，必须选择同意或不同意
 */
public class GdprDialog extends Dialog {
    public Context context;

    public GdprConsentListener gdprConsentListener;

    public Button agreeButton;
    public Button disagreeButton;

    public GdprDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = ResUtil.getLayoutId(context, "joy_dialog_gdpr_layout");
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        // Both ids must exist in the inflated layout. A missing one leaves the field null, and
        // setting its click listener below then throws.
        agreeButton = (Button) rootView.findViewById(ResUtil.getId(context, "agreeButton"));
        disagreeButton = (Button) rootView.findViewById(ResUtil.getId(context, "disagreeButton"));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean agree) {
        dismiss();
        // With no listener set, the dialog still closes but the answer goes nowhere.
        if (gdprConsentListener != null) {
            gdprConsentListener.onConsent(agree);
        }
    }
}
