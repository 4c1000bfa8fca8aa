/*
 * MessageManager calls this on its worker thread, not the UI thread.
 */
package platform.network;

public interface MessageCallback {
    void operate(int msgType, int responseFlag, Object body);
}
