/*
 * Base for a channel adapter. The game hands over its activity and user listener through init,
 * then drives setup, login, logout, exit, payment and role reports through the abstract methods.
 * Results come back through the listeners passed in. onCreate and submitGameInfo do nothing unless
 * a subclass overrides them.
 */
package com.sdk.base.interfaces;

import android.app.Activity;

import com.sdk.PackInitializeConfig;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;

/**
 * The channel adapter's base: the start hands in the activity and the user listener, then calls
 * the channel's methods.
 */
public abstract class SdkInterface {
    protected Activity activity;
    protected NPCUserListener userListener;

    /**
     * Only stores the two values the subclass reads through the protected fields; the shown
     * callers call it before any other method.
     */
    public void init(Activity activity, NPCUserListener userListener) {
        this.activity = activity;
        this.userListener = userListener;
    }

    public abstract String[] getGlobalVarStr(PackInitializeConfig config, String agent, String channel);

    public abstract void Initialize(boolean hasCpSdk, boolean appWillVerify, NPCInitSDKListener l);

    public void onCreate() {
    }

    public abstract void login();

    public abstract void logout();

    public abstract void exit(NPCExitListener l);

    public abstract void pay(NPCPayInfo info, NPCPayResultListener resultListener);

    public void submitGameInfo(int eventType, NPCRoleInfo roleInfo) {
    }

    public abstract void doAction(String action, Object[] args);
}
