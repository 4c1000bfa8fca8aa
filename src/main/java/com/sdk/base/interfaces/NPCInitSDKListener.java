/*
 * Receives the SDK start result once Initialize is done; the game logs in only on code 0.
 */
package com.sdk.base.interfaces;

public interface NPCInitSDKListener {
    void onInitFinish(int code, String msg);
}
