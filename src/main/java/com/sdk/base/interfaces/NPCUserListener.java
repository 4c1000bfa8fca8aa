/*
 * Callbacks through which the channel adapter tells the game about login success with its user,
 * login failure and logout.
 */
package com.sdk.base.interfaces;

import com.sdk.base.model.NPCUser;

public interface NPCUserListener {
    void onLoginSuccess(NPCUser user, Object arg);

    void onLoginFailed(String msg, Object arg);

    void onLogout(Object arg);
}
