/*
 * matches needs the whole string: "13800138000" passes, while "12345" and "+8613800138000" fail.
 */
package com.zenravio.sdk.utils;

public class RegUtil {
	/** 中国大陆手机号: 11 位, 以 1 开头 */
	public static boolean pattern_mobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}
}
