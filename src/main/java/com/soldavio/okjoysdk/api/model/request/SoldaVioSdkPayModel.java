/*
 * A mutable bag of payment inputs: product, order, channel and extra data, plus a copy of the
 * paying role's details. Every field is a public string that stays null until set, and
 * numeric-looking values such as level or balance are strings too. The dispatcher passes the model
 * unchanged to the interface's pay, together with a separate notice URL.
 */
package com.soldavio.okjoysdk.api.model.request;

/**
 * 支付参数
 */
public class SoldaVioSdkPayModel {

    public String productId;

    /**
     * Held as a string like every field here; no format is checked when it is set.
     */
    public String orderId;

    public String channel;

    /**
     * Free text carried alongside the order; nothing in this class parses it.
     */
    public String extraInfo;

    public String productName;

    public String productDesc;

    /**
     * These role fields match those of SoldaVioSdkRoleModel, minus scene and createTime, so the
     * same role values can be copied across.
     */
    public String roleId;

    public String roleName;

    public String roleLevel;

    public String serverId;

    public String serverName;

    public String vipLevel;

    public String power;

    /**
     * Stored as given, e.g. "0"; no arithmetic is done on it in this class.
     */
    public String balance;

    public String currency;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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
