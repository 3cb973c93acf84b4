/*
 * Builds the ad config request parameters: the base parameters of BaseRequestBuilder plus the ad
 * type under "advtype".
 */
package soldavio.net;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 获取SDK后台广告参数的请求参数
 */
public class RequestParams extends BaseRequestBuilder {
    /**
     * Mutable, so it can be changed after construction and before the parameters are built.
     */
    public String advType;

    public RequestParams(Context context, String advType) {
        super(context);
        this.advType = advType;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("advtype", advType);
        return params;
    }
}
