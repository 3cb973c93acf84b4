package soldavio.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.entity.AdvParamsResponse;
import soldavio.util.ResUtil;

/**
 * 获取SDK后台广告参数的返回处理：成功（code 为 1）时交出 AdvParamsResponse，结果在主线程回调
 */
public final class ResponseHandler implements Callback {
    public final PayCallback callback;

    public ResponseHandler(PayCallback callback) {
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
            fail(100001, ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_response_data_empty"));
            return;
        }
        final AdvParamsResponse result = new Gson().fromJson(data, AdvParamsResponse.class);
        if (result.code != 1 || result.data == null) {
            fail(result.code, result.msg);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private void fail(final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }
}
