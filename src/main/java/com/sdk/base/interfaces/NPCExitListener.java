/*
 * Empty callback type taken by exit; it declares no methods, and the shown callers pass null.
 */
package com.sdk.base.interfaces;

public interface NPCExitListener {
}
