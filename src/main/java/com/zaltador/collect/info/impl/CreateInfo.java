/*
 * Holds the data for one role-creation event: user, server and role identifiers, SDK version, an
 * appflyerId and role gender. Values are set through one of three constructors or the setters and
 * read back through getters, some of which override ParamsInfo members.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;
import com.zaltador.collect.utils.Utils;

/**
 * 角色创建数据
 */
public class CreateInfo extends ParamsInfo {
    /**
     * Every field starts as an empty string, so any value a constructor does not take stays ""
     * rather than null.
     */
    private String userId = "";
    private String serverId = "";
    private String roleId = "";
    private String roleGender = "";
    private String sdkVersion = "";
    private String appflyerId = "";
    
    public CreateInfo() {}

    /**
     * @param creatorId 创建角色ID
     * @param serverId 游戏服Id
     * @param roleId 角色Id
     * @param sdkVersion 第三方SDK版本
     */
    public CreateInfo(String creatorId, String serverId, String roleId, String sdkVersion) {
        // The creatorId argument is stored as userId, while appflyerId and roleGender keep their
        // empty defaults here.
        this.roleId = roleId;
        this.serverId = serverId;
        this.userId = creatorId;
        this.sdkVersion = sdkVersion;
    }
    
    /**
     * @param creatorId 创建角色ID
     * @param serverId 游戏服Id
     * @param roleId 角色Id
     * @param sdkVersion 第三方SDK版本
     */
    public CreateInfo(String creatorId, String serverId, String roleId, String sdkVersion, String appflyerId) {
        // Same as the four-argument form plus appflyerId, and roleGender stays empty.
        this.roleId = roleId;
        this.serverId = serverId;
        this.userId = creatorId;
        this.sdkVersion = sdkVersion;
        this.appflyerId = appflyerId;
    }
    
    /**
     * @param creatorId 创建角色ID
     * @param serverId 游戏服Id
     * @param roleId 角色Id
     * @param sdkVersion 第三方SDK版本
     * @param appflyerId AppFlyer ID
     * @param roleGender 角色性别
     */
    public CreateInfo(String creatorId, String serverId, String roleId, String sdkVersion, String appflyerId, String roleGender) {
        this.roleId = roleId;
        this.serverId = serverId;
        this.userId = creatorId;
        this.sdkVersion = sdkVersion;
        this.appflyerId = appflyerId;
        this.roleGender = roleGender;
    }
    
    /**
     * Returns the raw field, unlike the getters that pass values through Utils.getString, so a
     * null given to the setter comes back as null.
     */
    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }
    
    /**
     * Also returns the raw field, with no Utils.getString step.
     */
    public String getAppflyerId() {
        return appflyerId;
    }

    public void setAppflyerId(String appflyerId) {
        this.appflyerId = appflyerId;
    }
    
    @Override
    public String getSdkVersion() {
        // Passes the stored value through Utils.getString before returning, while the setter
        // stores its argument unchanged.
        return Utils.getString(sdkVersion);
    }

    @Override
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String getUserId() {
        return Utils.getString(userId);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return Utils.getString(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return Utils.getString(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
