/*
 * Adds no state or parameters of its own; the Context goes straight to BaseRequestBuilder.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;

/**
 * SDK初始化请求（ct=system&ac=fusionInit），只带公共参数
 */
public class FusionInitRequest extends BaseRequestBuilder {

    public FusionInitRequest(Context context) {
        super(context);
    }
}
