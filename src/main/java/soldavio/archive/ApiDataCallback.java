/*
 * Handles replies the same way as ApiCallback, but for requests whose success result carries data:
 * the body is parsed as DataResponse, and on code 1 that parsed object itself goes to onSuccess.
 * Failure codes follow the same scheme: 100000 for a transport error or unparsable JSON, 100001
 * for an empty body, the server's code for a rejected request, and the HTTP status otherwise.
 * ArchiveAddressCallback.onSuccess casts its argument to DataResponse, which matches what this
 * class passes.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.model.DataResponse;
import soldavio.util.ResUtil;

public final class ApiDataCallback implements Callback {
    public final PayCallback callback;
    public final Activity activity;

    public ApiDataCallback(PayCallback cb, Activity activity) {
        this.callback = cb;
        this.activity = activity;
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
        String data = new String(response.body().bytes());

        // 处理回调数据
        if (response.code() == HttpURLConnection.HTTP_OK) {
            if (!TextUtils.isEmpty(data)) {
                // The full raw body is logged before parsing, so it is also logged when parsing
                // fails or the server rejects the request.
                AdLogger.logInfo("返回数据：" + data);

                Gson gson = new Gson();
                DataResponse dataResponse;
                try {
                    dataResponse = gson.fromJson(data, DataResponse.class);
                } catch (JsonSyntaxException e) {
                    if (null != callback) {
                        callback.onFailure(100000, e.getLocalizedMessage());
                    }
                    return;
                }

                // Only code 1 is success. Any other value goes to onFailure together with the
                // server's msg, for example onFailure(2, msg).
                if (dataResponse.code == 1) {
                    if (null != callback) {
                        callback.onSuccess(dataResponse);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(dataResponse.code, dataResponse.msg);
                    }
                }
            } else {
                String message = ResUtil.getString(activity, "joy_string_tips_response_data_empty");
                AdLogger.logError(message);

                if (null != callback) {
                    callback.onFailure(100001, message);
                }
            }
        } else {
            // On a non-200 status the body is read but not parsed, and the status code and reason
            // phrase are logged separately.
            AdLogger.logInfo(response.code() + "");
            AdLogger.logInfo(response.message());

            if (null != callback) {
                callback.onFailure(response.code(), response.message());
            }
        }

    }

}
