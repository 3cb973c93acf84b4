/*
 * Builds the order parameters: the user, the server's product id, the pay method, and the game's
 * order, role and server fields, added to the common parameters from BaseRequestBuilder.
 */
package soldavio.request;

import android.content.Context;

/**
 * 下单请求 (ct=pay&ac=order)
 */
public class PayRequest extends BaseRequestBuilder {
    public final String userId;
    public final String productId;
    public final String payMethod;
    public final String orderId;
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final String roleLevel;
    public final String extraInfo;

    public PayRequest(Context context, String userId, String productId, String payMethod, String orderId,
                      String roleId, String roleName, String serverId, String serverName, String roleLevel,
                      String extraInfo) {
        super(context);
        this.userId = userId;
        this.productId = productId;
        this.payMethod = payMethod;
        this.orderId = orderId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.extraInfo = extraInfo;
    }

    @Override
    public ParamMap buildParams() {
        // Starts from the base map; since ParamMap is a HashMap, a name set below that the base
        // also set is overwritten by the value here.
        ParamMap params = super.buildParams();
        // Any field still null is sent as an empty string through putParam.
        params.putParam("userid", userId);
        params.putParam("productid", productId);
        params.putParam("paymethod", payMethod);
        // The game's own order id, sent under the name gameorderid.
        params.putParam("gameorderid", orderId);
        params.putParam("roleid", roleId);
        params.putParam("rolename", roleName);
        params.putParam("serverid", serverId);
        params.putParam("servername", serverName);
        params.putParam("rolelevel", roleLevel);
        params.putParam("extrainfo", extraInfo);
        return params;
    }
}
