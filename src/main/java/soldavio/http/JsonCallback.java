/*
 * OkHttp callback that turns every outcome into a PayCallback result on the main thread. Transport
 * errors, non-200 status, an empty body and bad JSON become onFailure with a code. A parsed reply
 * goes to onSuccess when accepted approves it, and otherwise to onFailure with the reply's own
 * code and msg.
 */
package soldavio.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.response.UserInfoResponse;
import soldavio.util.ResUtil;

/**
 * Reply handler of the SDK's JSON requests: parses the reply into its type (a user info reply unless a
 * subclass names another) and reports on the main thread; success only with code 1.
 */
public class JsonCallback implements Callback {
    public final PayCallback callback;
    public final Class<? extends BaseResponse> type;

    /**
     * Subclasses pass their own reply class; this short form parses into UserInfoResponse.
     */
    public JsonCallback(PayCallback callback) {
        this(UserInfoResponse.class, callback);
    }

    public JsonCallback(Class<? extends BaseResponse> type, PayCallback callback) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport error gives code 100000 with the exception text, the same code a JSON parse
        // error gets.
        AdLogger.logError(e.getLocalizedMessage());
        post(false, 100000, e.getLocalizedMessage(), null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read once, before the status check, because OkHttp lets its string be taken
        // only once.
        String data = response.body().string();
        if (response.code() != HttpURLConnection.HTTP_OK) {
            // A non-200 status reports the HTTP code and its reason text, for example 404.
            post(false, response.code(), response.message(), null);
        } else if (TextUtils.isEmpty(data)) {
            post(false, 100001, ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_response_data_empty"), null);
        } else {
            BaseResponse result;
            try {
                result = new Gson().fromJson(data, type);
            } catch (JsonSyntaxException e) {
                post(false, 100000, e.getLocalizedMessage(), null);
                return;
            }
            // A parsed reply that accepted rejects, such as {"code":0,"msg":"x"}, gives
            // onFailure(0, "x"). The result object goes only to onSuccess.
            post(accepted(result), result.code, result.msg, result);
        }
    }

    /** Success needs code 1; a handler whose reply must carry data says so here. */
    protected boolean accepted(BaseResponse result) {
        return result.code == 1;
    }

    private void post(final boolean success, final int code, final String message, final Object result) {
        // A new main-looper Handler per call moves the result off OkHttp's worker thread, so
        // callbacks may touch the UI. A null callback drops the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, message);
                }
            }
        });
    }
}
