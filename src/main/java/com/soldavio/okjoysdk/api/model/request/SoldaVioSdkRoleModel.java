/*
 * The role report sent by submitRoleInfo: scene, identity, server, progress and currency values.
 * All are public strings that stay null until set. RoleInfoUtil fills every field before
 * submitting, which shows the expected shape.
 */
package com.soldavio.okjoysdk.api.model.request;

/**
 * 角色信息参数
 */
public class SoldaVioSdkRoleModel {

    /**
     * RoleInfoUtil sets this to "login" for the report made after signing in.
     */
    public String scene;

    public String roleId;

    public String roleName;

    /**
     * Numeric values travel as strings, e.g. level "1" and vip level "0" in RoleInfoUtil.
     */
    public String roleLevel;

    public String serverId;

    public String serverName;

    public String vipLevel;

    public String power;

    /**
     * Milliseconds since the epoch as a decimal string, as produced by concatenating
     * currentTimeMillis with "".
     */
    public String createTime;

    /**
     * Balance and currency are both strings; RoleInfoUtil sends "0" for each.
     */
    public String balance;

    public String currency;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
