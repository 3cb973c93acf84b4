/*
 * Reports the result of an archive upload as a SoldaVioSdkArchivesCallBackModel. A failure carries
 * defaultErrorMsg with the code and message appended, and success carries a fixed success text
 * looked up through the activity.
 */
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
    /**
     * Prefix for every failure message; the caller supplies it, so it is not looked up from
     * resources here.
     */
    public final String defaultErrorMsg;

    public ArchiveUploadCallback(Activity activity, String defaultErrorMsg) {
        this.activity = activity;
        this.defaultErrorMsg = defaultErrorMsg;
    }

    @Override
    public void onFailure(int code, String msg) {
        // For example, defaultErrorMsg "Upload failed", code 5 and msg "bad" give "Upload failed
        // code = 5 message = bad".
        String message = String.format("%s code = %s message = %s", defaultErrorMsg, code, msg);
        AdLogger.logError(message);

        if (null != SoldaVioListeners.archivesUploadFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(message);
            SoldaVioListeners.archivesUploadFileListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The success text is logged even when no listener is set. The obj argument is ignored, so
        // a caller may pass null, as ApiCallback does.
        String s = ResUtil.getString(activity, "joy_string_tips_upload_archive_file_success");
        AdLogger.logInfo(s);
        if (null != SoldaVioListeners.archivesUploadFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(s);
            SoldaVioListeners.archivesUploadFileListener.onSuccess(callBackModel);
        }

    }

}
