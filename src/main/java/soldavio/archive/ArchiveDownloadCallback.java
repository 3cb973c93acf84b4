/*
 * Receives the outcome of an archive file download from FileDownloadCallback and reports it to
 * SoldaVioListeners.archivesGetFileListener. It takes activity for message lookup and filePath for
 * the success report from the ArchiveAddressCallback that created it. It keeps the download
 * address so the listener gets it together with the local file path.
 */
package soldavio.archive;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.listener.SoldaVioListeners;
import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

public class ArchiveDownloadCallback implements PayCallback {
    public final ArchiveAddressCallback parentCallback;
    public final String address;

    public ArchiveDownloadCallback(ArchiveAddressCallback parentCallback, String address) {
        this.parentCallback = parentCallback;
        this.address = address;
    }

    @Override
    public void onFailure(int code, String msg) {
        String s = ResUtil.getString(parentCallback.activity, "joy_string_tips_download_archive_file_failed");
        // The download-failed text comes first, then the code and message. For example, code
        // 100000 marks a network or write error from FileDownloadCallback.
        String message = String.format("%s code = %s message = %s", s, code, msg);
        AdLogger.logError(message);

        if (null != SoldaVioListeners.archivesGetFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(message);
            SoldaVioListeners.archivesGetFileListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // 存档文件下载成功
        AdLogger.logInfo("下载存档文件成功");
        if (null != SoldaVioListeners.archivesGetFileListener) {
            String s = ResUtil.getString(parentCallback.activity, "joy_string_tips_download_archive_file_success");
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(s, address);
            callBackModel.setFilePath(parentCallback.filePath);
            SoldaVioListeners.archivesGetFileListener.onSuccess(callBackModel);
        }

    }
}
