/*
 * Request builder for reporting a role. getUrl gives the fixed endpoint, and buildParams copies
 * the token, the scene and every role field into the common parameters. Unlike GamePointRequest,
 * it needs a role model.
 */
package soldavio.http;

import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 角色信息上报请求
 */
public class RoleSubmitRequest extends BaseRequestBuilder {
    public final SoldaVioSdkRoleModel roleModel;
    public final String token;

    public RoleSubmitRequest(Context context, SoldaVioSdkRoleModel roleModel, String token) {
        super(context);
        this.roleModel = roleModel;
        this.token = token;
    }

    /**
     * Returns the endpoint as written; it is not passed through ConfigStore.url here.
     */
    public String getUrl() {
        return "https://sdk.gamesdk.example/common/?ct=role&ac=submit";
    }

    @Override
    public ParamMap buildParams() {
        // roleModel must be non-null, because every getter below is called on it without a check.
        ParamMap params = super.buildParams();
        params.putParam("token", token);
        params.putParam("scene", roleModel.getScene());
        params.putParam("roleid", roleModel.getRoleId());
        params.putParam("rolename", roleModel.getRoleName());
        params.putParam("rolelevel", roleModel.getRoleLevel());
        params.putParam("serverid", roleModel.getServerId());
        params.putParam("servername", roleModel.getServerName());
        params.putParam("viplevel", roleModel.getVipLevel());
        params.putParam("power", roleModel.getPower());
        params.putParam("createtime", roleModel.getCreateTime());
        params.putParam("balance", roleModel.getBalance());
        params.putParam("currency", roleModel.getCurrency());
        return params;
    }

}
