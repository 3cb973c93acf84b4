package soldavio.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.model.ProductInfoResponse;

/**
 * Reply handler of the product request (ct=pay&ac=product): parses ProductInfoResponse. Failure
 * codes: 100000 network, 100001 empty body, the HTTP code when not 200, else the server's code.
 * The callback runs on the main thread.
 */
public class PayResponseHandler implements Callback {
    public final PayCallback callback;

    public PayResponseHandler(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AdLogger.logError(e.getLocalizedMessage());
        fail(100000, e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        if (response.code() != 200) {
            fail(response.code(), response.message());
            return;
        }
        if (TextUtils.isEmpty(data)) {
            fail(100001, "response data is empty");
            return;
        }
        final ProductInfoResponse reply = new Gson().fromJson(data, ProductInfoResponse.class);
        if (reply.code != 1) {
            fail(reply.code, reply.msg);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(reply);
                }
            }
        });
    }

    private void fail(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
