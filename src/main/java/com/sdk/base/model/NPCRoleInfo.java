/*
 * Immutable role snapshot for submitGameInfo; the tests show level, role id, role name, server id
 * and server name all uploaded as strings.
 */
package com.sdk.base.model;

public class NPCRoleInfo {
    /**
     * Kept as an int here; level 12 reaches the channel SDK as the text "12".
     */
    private final int roleLevel;
    private final String roleId, roleName, serverId, serverName;

    public NPCRoleInfo(int roleLevel, String roleId, String roleName, String serverId, String serverName) {
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
