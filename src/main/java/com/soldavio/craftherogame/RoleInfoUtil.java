/*
 * Builds a role record with fixed values for role, server, level and balances, stamps it with the
 * current time, and submits it through OKJOYSDK together with the given user id.
 */
package com.soldavio.craftherogame;

import android.app.Activity;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * 登录成功后上报游戏角色信息
 */
public class RoleInfoUtil {

    public static void simulateSubmitRoleInfo(Activity activity, String userId) {
        SoldaVioSdkRoleModel roleModel = new SoldaVioSdkRoleModel();
        roleModel.setScene("login");
        roleModel.setRoleId("1");
        roleModel.setRoleName("角色名");
        roleModel.setRoleLevel("1");
        roleModel.setServerId("1");
        roleModel.setServerName("区服名");
        roleModel.setVipLevel("0");
        roleModel.setPower("0");
        // Epoch milliseconds written as a decimal string: a count of 1234 becomes "1234".
        roleModel.setCreateTime(System.currentTimeMillis() + "");
        roleModel.setBalance("0");
        roleModel.setCurrency("0");

        OKJOYSDK.getInstance().submitRoleInfo(activity, userId, roleModel);
    }
}
