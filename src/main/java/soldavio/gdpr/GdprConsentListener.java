/*
 * Records the GDPR choice in the SDK's shared preferences, then hands it to the init callback.
 */
package soldavio.gdpr;

import android.app.Activity;
import android.content.Context;

import com.soldavio.okjoysdk.api.apiInterface.InitGdprCallback;

/**
 * 保存用户在 GDPR 弹窗中的选择（之后启动不再弹窗），然后继续初始化
 */
public class GdprConsentListener {
    public final Activity activity;
    public final InitGdprCallback callback;

    public GdprConsentListener(Activity activity, InitGdprCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onConsent(boolean agree) {
        // Both keys are written in one edit, and the shown flag becomes true whether agree is true
        // or false, so a refusal is remembered too. apply writes to disk in the background, but
        // the in-memory values change at once.
        activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("soldavio_show_gdpr_tips", true)
                .putBoolean("soldavio_gdpr_tips_agree", agree)
                .apply();
        // Called after the save, so anything the callback reads from these preferences already
        // sees the choice.
        callback.onGdprResult(agree);
    }
}
