package platform.network;

public interface MessageCallback {
    void operate(int MsgType, int responseFlag, Object paramObject);
}
