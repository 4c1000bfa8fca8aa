/*
 * Collects named, typed settings as string triples for a platform layer to read. Each setter
 * writes one fixed name into _args, with a type tag of "Boolean" or "Number" and the value as
 * text. Writing a name again replaces its earlier entry. toArray flattens the map into an
 * "InitializeConfig" marker followed by name, type, value triples, and addArgsFromArray reads that
 * layout back, so the two round-trip.
 */
package com.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.Platform;

public class PackInitializeConfig {
    /**
     * Maps each setting name to a two-element array holding its type tag at index 0 and its value
     * at index 1.
     */
    Map<String, String[]> _args = new HashMap<>();

    /**
     * var 参数设置...........................................................................
     */
    public void addGlobalVar(String name, String type, String value) {
        _args.put(name, new String[]{type, value});
    }

    /**
     * 将args数组直接加入到设置中
     */
    public PackInitializeConfig addArgsFromArray(String[] args) {
        if (args == null || args.length == 0)
            return this;

        List<String> tokens = new ArrayList<>();
        for (String arg : args) {
            // Drops the marker that toArray puts first, so its output can be passed back in; a
            // null element throws NullPointerException at equals.
            if (!arg.equals("InitializeConfig"))
                tokens.add(arg.trim());
        }

        // For example the marker plus six tokens gives two settings, while five tokens throw
        // before any setting is stored.
        if (tokens.size() % 3 != 0)
            throw new IllegalArgumentException("the length of array should be 3x but the act length is :: " + args.length);

        for (int i = 0; i < tokens.size(); i += 3) {
            addGlobalVar(tokens.get(i), tokens.get(i + 1), tokens.get(i + 2));
        }
        return this;
    }


    public PackInitializeConfig setAgent(String v) {
        addGlobalVar("Agent", "Number", v);
        return this;
    }

    public PackInitializeConfig setChannel(String v) {
        addGlobalVar("Channel", "Number", v);
        return this;
    }


    /**
     * 是否使用独立的渠道SDK
     *
     * GAME_TYPE 为 2 时，对应的是取反后的AppCustomUI
     */
    public void useOfficialSDK(boolean ifUseCpSdk) {
        // Any other GAME_TYPE value adds no entry at all.
        if (Platform.GAME_TYPE == 1 || Platform.GAME_TYPE == 3 || Platform.GAME_TYPE == 4) {
            addGlobalVar("NPC_SDK", "Boolean", "" + ifUseCpSdk);
        } else if (Platform.GAME_TYPE == 2) {
            addGlobalVar("AppCustomUI", "Boolean", "" + !ifUseCpSdk);
        }

    }


    /**
     * 是否显示 公司logo
     */
    public void AppWillShowLogo(boolean isVisible) {
        addGlobalVar("AppWillShowLogo", "Boolean", "" + isVisible);
    }

    /**
     * 游戏是否检查监听退出事件
     */
    public void AppWillCheckExit(boolean isShow) {
        addGlobalVar("AppWillCheckExit", "Boolean", "" + isShow);
    }


    /**
     * 提示 需要 后端提供订单
     */
    public void AppNeedPayOrder(boolean isNeed) {
        addGlobalVar("AppNeedPayOrder", "Boolean", "" + isNeed);
    }


    /**
     * 是否启用支付消息
     */
    public void EnablePayMessage(boolean isShow) {
        addGlobalVar("EnablePayMessage", "Boolean", "" + isShow);
    }


    /**
     * 登录时是否可以取消
     */
    public void HadLoginCacel(boolean isShow) {
        addGlobalVar("HadLoginCacel", "Boolean", "" + isShow);
    }


    /**
     * 是否使用官方渠道支付
     */
    public void EnableOfficalPay(boolean isShow) {
        addGlobalVar("EnableOfficalPay", "Boolean", "" + isShow);
    }

    /**
     * 是否使用 渠道 验证后台服务器
     */
    public void AppNeedVerify(boolean isShow) {
        addGlobalVar("AppNeedVerify", "Boolean", "" + isShow);
    }


    public String[] toArray() {
        List<String> list = new ArrayList<>();

        list.add("InitializeConfig");

        // HashMap iteration fixes the order of the triples, so it need not match the order the
        // settings were added; each triple stays contiguous.
        for (Map.Entry<String, String[]> item : _args.entrySet()) {
            list.add(item.getKey());
            list.add(item.getValue()[0]);
            list.add(item.getValue()[1]);
        }

        return list.toArray(new String[]{});
    }


    public PackInitializeConfig setExtractPlugin() {
        addGlobalVar("HasPluginInSdk", "Boolean", "true");
        return this;
    }
}
