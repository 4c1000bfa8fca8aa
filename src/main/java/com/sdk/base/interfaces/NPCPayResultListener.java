/*
 * Receives a payment's outcome; in the tests, code 0 means paid and 1 means anything else.
 */
package com.sdk.base.interfaces;

public interface NPCPayResultListener {
    void onPayResult(int code, String msg);
}
