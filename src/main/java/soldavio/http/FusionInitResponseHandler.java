package soldavio.http;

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
import soldavio.base.BaseResponse;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

/**
 * SDK初始化的返回处理：成功（code 为 1）时交出 FusionInitResponse，结果在主线程回调
 */
public final class FusionInitResponseHandler implements Callback {
    public final PayCallback callback;

    /**
     * {"code":1,"msg":"...","data":{"gameId":"...","serverAssist":1,"webClientId":"...",
     * "showConfirm":1,"imageUrl":"...","bgImageType":0,"appVersion":"..."}}
     */
    public static class FusionInitResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public String gameId;
            public int serverAssist;
            public String webClientId;
            public int showConfirm;
            public String imageUrl;
            public int bgImageType;
            public String appVersion;
            public int activation;
            public int realName;
        }
    }

    public FusionInitResponseHandler(PayCallback callback) {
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
        final FusionInitResponse result = new Gson().fromJson(data, FusionInitResponse.class);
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
