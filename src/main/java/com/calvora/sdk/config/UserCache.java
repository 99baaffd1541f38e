/*
 * Holds the current player's uid and role in static fields for the whole process. saveUser sets
 * server id, role id and role name together, and uid is set on its own.
 */
package com.calvora.sdk.config;

/**
 * 当前玩家与角色信息(online上报使用)
 */
public class UserCache {

    private static String uid;
    private static String serverId;
    private static String roleId;
    private static String roleName;

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        UserCache.uid = uid;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void saveUser(String serverId, String roleId, String roleName) {
        UserCache.serverId = serverId;
        UserCache.roleId = roleId;
        UserCache.roleName = roleName;
    }
}
