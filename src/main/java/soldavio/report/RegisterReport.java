/*
 * On success, stamps the current time in milliseconds as the record under two ids: an app-level
 * login id and a device-level login id, both built from the manifest app key and the user id. A
 * failure is only logged.
 */
package soldavio.report;

import android.content.Context;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.config.LoginIdUtils;
import soldavio.util.ResUtil;

/**
 * Result of a register report: once reported, the account is recorded under both keys so it is
 * not reported again.
 */
public class RegisterReport implements PayCallback {
    public final Context context;
    public final String userId;

    public RegisterReport(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Object data) {
        AdLogger.logInfo("注册上报成功");
        String appKey = ResUtil.getAppKey(context);
        // One timestamp is taken, so both records hold the same value.
        String record = String.valueOf(System.currentTimeMillis());
        AdLogger.putLegacyReport(context, LoginIdUtils.buildAppLoginId(appKey, userId), record);
        AdLogger.putReport(context, LoginIdUtils.buildDeviceLoginId(context, appKey, userId), record);
    }

    @Override
    public void onFailure(int code, String msg) {
        AdLogger.logError("注册上报失败：code == " + code + " message == " + msg);
    }
}
