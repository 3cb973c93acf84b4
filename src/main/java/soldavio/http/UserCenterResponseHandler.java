package soldavio.http;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

/**
 * Reply of the user center requests (send code, bind phone, modify password, real name): parsed as
 * the given reply type and handed to the callback on the main thread; success when the server
 * code is 1.
 */
public class UserCenterResponseHandler implements Callback {
    public final Activity activity;
    public final Class<? extends BaseResponse> replyType;
    public final PayCallback callback;

    public UserCenterResponseHandler(Activity activity, Class<? extends BaseResponse> replyType, PayCallback callback) {
        this.activity = activity;
        this.replyType = replyType;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        final String message = e.getLocalizedMessage();
        AdLogger.logError(message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(100000, message);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int httpCode = response.code();
        final String httpMessage = response.message();
        final String data = response.body().string();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (httpCode != 200) {
                    AdLogger.logError(httpCode + " " + httpMessage);
                    callback.onFailure(httpCode, httpMessage);
                } else if (TextUtils.isEmpty(data)) {
                    String message = ResUtil.getString(activity, "joy_string_tips_response_data_empty");
                    AdLogger.logError(message);
                    callback.onFailure(100001, message);
                } else {
                    BaseResponse reply = new Gson().fromJson(data, replyType);
                    if (reply.code == 1) {
                        callback.onSuccess(reply);
                    } else {
                        callback.onFailure(reply.code, reply.msg);
                    }
                }
            }
        });
    }
}
