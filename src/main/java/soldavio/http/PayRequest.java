/*
 * Request builder that adds productid to the common parameters; PayResponseHandler parses the
 * reply into ProductInfoResponse.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 商品信息请求 (ct=pay&ac=product)
 */
public class PayRequest extends BaseRequestBuilder {
    public final String productId;

    public PayRequest(Context context, String productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("productid", productId);
        return params;
    }
}
