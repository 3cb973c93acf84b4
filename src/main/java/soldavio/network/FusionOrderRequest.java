/*
 * Builds the parameters for verifying a Google purchase on the server: the base parameters of
 * BaseRequestBuilder plus the user id, the SDK's order number, the product id and the Google
 * purchase token.
 */
package soldavio.network;

import android.app.Activity;
import android.content.Context;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 谷歌订单服务端验证请求 (ct=response&ac=fusionSdk)
 */
public class FusionOrderRequest extends BaseRequestBuilder {
    public final Activity activity;
    public final String userId;
    public final String sdkOrderId;
    public final String productId;
    public final String purchaseToken;

    public FusionOrderRequest(Context context, Activity activity, String userId, String sdkOrderId, String productId,
                              String purchaseToken) {
        super(context);
        this.activity = activity;
        this.userId = userId;
        this.sdkOrderId = sdkOrderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("userid", userId);
        // The SDK order number goes under "cno", the key the order replies also use for the
        // server's order number.
        params.putParam("cno", sdkOrderId);
        params.putParam("productid", productId);
        params.putParam("purchasetoken", purchaseToken);
        return params;
    }
}
