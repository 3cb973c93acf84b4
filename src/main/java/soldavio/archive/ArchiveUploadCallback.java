package soldavio.archive;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.listener.SoldaVioListeners;
import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

/**
 * Forwards upload results to the static SoldaVioListeners.archivesUploadFileListener. With no listener set, results are
 * only logged.
 */
public final class ArchiveUploadCallback implements PayCallback {
    public final Activity activity;
    public final String archiveName;

    public ArchiveUploadCallback(Activity activity, String archiveName) {
        this.activity = activity;
        this.archiveName = archiveName;
    }

    @Override
    public void onFailure(int code, String msg) {
        // For example, archiveName "save1", code 5 and msg "bad" give "save1 code = 5 message =
        // bad".
        String message = String.format("%s code = %s message = %s", archiveName, code, msg);
        AdLogger.logError(message);

        if (null != SoldaVioListeners.archivesUploadFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(message);
            SoldaVioListeners.archivesUploadFileListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String s = ResUtil.getString(activity, "joy_string_tips_upload_archive_file_success");
        AdLogger.logInfo(s);
        if (null != SoldaVioListeners.archivesUploadFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(s);
            SoldaVioListeners.archivesUploadFileListener.onSuccess(callBackModel);
        }

    }

}
