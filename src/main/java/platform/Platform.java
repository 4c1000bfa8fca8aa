/*
 * Global game type that PackInitializeConfig.useOfficialSDK reads when it chooses which flag to
 * write.
 */
package platform;

public class Platform {
    /** 游戏类型: 1, 3, 4 独立渠道SDK开关记为 NPC_SDK; 2 记为取反的 AppCustomUI */
    public static int GAME_TYPE = 1;
}
