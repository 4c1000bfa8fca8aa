/*
 * Logged-in account handed to onLoginSuccess: the channel's uin and its session token.
 */
package com.sdk.base.model;

public class NPCUser {
    public final String uin;
    public final String token;

    public NPCUser(String uin, String token) {
        this.uin = uin;
        this.token = token;
    }
}
