/*
 * Turns an OkHttp reply into a PayCallback outcome for requests whose success carries no payload.
 * onFailure handles transport errors. onResponse reads the whole body as text and then takes one
 * of three paths: a non-200 HTTP status, an empty body, or a JSON BaseResponse whose code decides
 * the result. Only code 1 counts as success, and the callback then gets null rather than the
 * parsed response. Every path skips the callback when it is null.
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
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

public final class ApiCallback implements Callback {
    public final PayCallback callback;
    public final Activity activity;

    public ApiCallback(PayCallback cb, Activity activity) {
        this.callback = cb;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();

        String message = e.getLocalizedMessage();
        AdLogger.logError(message);

        if (null != callback) {
            // 100000 marks a transport failure or a reply that is not JSON, and 100001 an empty
            // body. Other failure codes come from the server or from HTTP.
            callback.onFailure(100000, message);
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // bytes() reads the entire body into memory and closes it, so the body cannot be read
        // again below. The text is decoded with the platform default charset.
        String data = new String(response.body().bytes());

        // 处理回调数据
        if (response.code() == HttpURLConnection.HTTP_OK) {
            if (!TextUtils.isEmpty(data)) {
                BaseResponse baseResponseData;
                try {
                    baseResponseData = new Gson().fromJson(data, BaseResponse.class);
                } catch (JsonSyntaxException e) {
                    if (null != callback) {
                        callback.onFailure(100000, e.getLocalizedMessage());
                    }
                    return;
                }

                // For example, a parsed code of 0 with msg "x" reaches onFailure(0, "x"), while a
                // parsed code of 1 reaches onSuccess(null).
                if (baseResponseData.code == 1) {
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(baseResponseData.code, baseResponseData.msg);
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
            // A non-200 status skips body parsing, and the HTTP status and reason phrase become
            // the failure code and message. For example, a 500 reply gives onFailure(500, its
            // reason phrase).
            AdLogger.logInfo(response.code() + "");
            AdLogger.logInfo(response.message());

            if (null != callback) {
                callback.onFailure(response.code(), response.message());
            }

        }

    }

}
