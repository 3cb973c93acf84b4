/*
 * Streams an OkHttp download response into the file at filePath and reports to a PayCallback. It
 * calls onSuccess(null) once every byte is written, onFailure(100000, ...) on a network or write
 * error, or passes the HTTP status and reason phrase for a non-200 reply. A partly written file is
 * deleted after a write error, so no truncated archive stays on disk.
 */
package soldavio.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;

public final class FileDownloadCallback implements Callback {
    public final PayCallback callback;
    public final String filePath;

    public FileDownloadCallback(PayCallback cb, String path) {
        this.callback = cb;
        this.filePath = path;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();

        String message = e.getLocalizedMessage();
        AdLogger.logError(message);

        if (null != callback) {
            callback.onFailure(100000, message);
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 处理下载文件返回数据
        if (response.code() == HttpURLConnection.HTTP_OK) {
            InputStream is = response.body().byteStream();
            // Bytes are copied in 1024-byte chunks, so the whole file is never held in memory;
            // read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;

            try {
                // FileOutputStream creates or truncates the file. It throws if the parent
                // directory does not exist, and that exception lands in the catch below.
                fos = new FileOutputStream(filePath);

                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                if (null != callback) {
                    callback.onSuccess(null);
                }

            } catch (Exception e){
                e.printStackTrace();

                String message = e.getLocalizedMessage();
                AdLogger.logError(message);

                // 存档文件下载出错即删除本地存档文件
                if (new File(filePath).exists()){
                    new File(filePath).delete();
                }

                if (null != callback) {
                    callback.onFailure(100000, message);
                }

            } finally {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }

            }
        } else {
            response.close();
            AdLogger.logInfo(response.code() + "");
            AdLogger.logInfo(response.message());

            if (null != callback) {
                callback.onFailure(response.code(), response.message());
            }
        }

    }

}
