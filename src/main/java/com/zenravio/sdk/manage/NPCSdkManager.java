/*
 * Process-wide singleton. Its open map lets components share values, such as the "args" config
 * array that the game start stores. It can also read the device's ANDROID_ID setting.
 */
package com.zenravio.sdk.manage;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class NPCSdkManager {
	private static final NPCSdkManager instance = new NPCSdkManager();
	public final Map<String, Object> stackMap = new HashMap<>();

	public static NPCSdkManager getInstance() {
		return instance;
	}

	public String getDeviceid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
