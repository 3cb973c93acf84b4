/*
 * Handles the server's reply to a request for an archive file's download address and reports the
 * outcome to the static SoldaVioListeners.archivesGetFileListener. When shouldDownload is false,
 * the address goes straight to the listener. When it is true, this starts an asynchronous
 * download. FileDownloadCallback hands the download's result to an ArchiveDownloadCallback, which
 * refers back to this object for activity and filePath. Server or network failures and an empty
 * address end in the listener's onFailure, with defaultErrorMsg in front of the details. With no
 * listener set, outcomes are only logged.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.listener.SoldaVioListeners;
import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.model.DataResponse;
import soldavio.util.ResUtil;

public final class ArchiveAddressCallback implements PayCallback {
    public final boolean shouldDownload;
    /**
     * Only the parent directory of this path is used here; it is created before a download if
     * missing. The downloaded bytes are written to filePath.
     */
    public final String localPath;
    public final Activity activity;
    public final String filePath;
    public final String defaultErrorMsg;

    public ArchiveAddressCallback(boolean shouldDownload, String localPath, Activity activity, String filePath, String defaultErrorMsg) {
        this.shouldDownload = shouldDownload;
        this.localPath = localPath;
        this.activity = activity;
        this.filePath = filePath;
        this.defaultErrorMsg = defaultErrorMsg;
    }

    @Override
    public void onFailure(int code, String msg) {
        String message = String.format("%s code = %s message = %s", defaultErrorMsg, code, msg);
        AdLogger.logError(message);

        if (null != SoldaVioListeners.archivesGetFileListener) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(message);
            SoldaVioListeners.archivesGetFileListener.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The argument must be a DataResponse with a non-null data field, because the cast and the
        // data.address read below fail otherwise.
        DataResponse dataResponse = (DataResponse) obj;
        // 判断存档文件下载地址是否为空
        if (!TextUtils.isEmpty(dataResponse.data.address)) {
            String address = dataResponse.data.address;
            AdLogger.logInfo("存档文件下载地址：" + address);
            if (shouldDownload) {
                File parentFile = new File(localPath).getParentFile();
                if (!parentFile.exists()) {
                    AdLogger.logInfo("存档文件下载，本地路径不存在，创建路径：" + parentFile);
                    parentFile.mkdirs();
                }

                // 下载存档文件
                AdLogger.logInfo("开始下载存档文件");

                // Passing this lets the download callback use activity for its message lookups and
                // filePath for the success report.
                ArchiveDownloadCallback downloadCallback = new ArchiveDownloadCallback(this, address);

                Request request = new Request.Builder()
                        .url(address)
                        .build();

                OkHttpClient client = new OkHttpClient();

                Call downCall = client.newCall(request);
                // The download runs asynchronously. Its result reaches archivesGetFileListener through
                // ArchiveDownloadCallback, not here.
                downCall.enqueue(new FileDownloadCallback(downloadCallback, filePath));

                return;
            } else {
                // 无需下载存档文件
                AdLogger.logInfo("无需下载存档文件");

                if (null != SoldaVioListeners.archivesGetFileListener) {
                    String s = ResUtil.getString(activity, "joy_string_tips_get_archive_file_success");
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(s, address);
                    SoldaVioListeners.archivesGetFileListener.onSuccess(callBackModel);
                }
            }
        } else {
            String s = ResUtil.getString(activity, "joy_string_tips_download_address_is_empty");
            // The default error message is prefixed directly to this message, with no separator.
            String message = String.format("%s%s", defaultErrorMsg, s);
            AdLogger.logError(message);

            if (null != SoldaVioListeners.archivesGetFileListener) {
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(message);
                SoldaVioListeners.archivesGetFileListener.onFailure(callBackModel);
            }
        }

    }

}
