/*
 * Mutable process-wide settings: the current login entry tag, and the passport server host and
 * port, read once from system properties when the class loads.
 */
package platform.network;

public class GlobalConfig {
    /** 登录入口, 如 "quicklogin_guest" */
    public static String SDK_ENTRY = "";
    /** 通行证服务器 */
    public static String SERVER_HOST = System.getProperty("passport.host", "localhost");
    public static int SERVER_PORT = Integer.getInteger("passport.port", 9100);
}
