/*
 * Request builder for a game progress point. buildParams adds the token, the point and its
 * description, plus the role's ids and names when a role is known. The role model may be null
 * here, unlike in RoleSubmitRequest.
 */
package soldavio.http;

import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;

/**
 * 游戏关键进度打点请求
 */
public class GamePointRequest extends BaseRequestBuilder {
    public final String token;
    public final SoldaVioSdkRoleModel roleModel;
    public final String point;
    public final String pointDesc;

    public GamePointRequest(Context context, String token, SoldaVioSdkRoleModel roleModel, String point, String pointDesc) {
        super(context);
        this.token = token;
        this.roleModel = roleModel;
        this.point = point;
        this.pointDesc = pointDesc;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putParam("token", token);
        // 未上报过角色时不带角色信息
        if (roleModel != null) {
            params.putParam("roleid", roleModel.getRoleId());
            params.putParam("rolename", roleModel.getRoleName());
            params.putParam("serverid", roleModel.getServerId());
            params.putParam("servername", roleModel.getServerName());
        }
        params.putParam("point", point);
        params.putParam("pointdesc", pointDesc);
        return params;
    }

}
