/*
 * Copies the config array into a shared map of lowercased names to values, then adds the device
 * model.
 */
package com.zenravio.sdk.caui;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class Http_CA {
	/** appid, agent, channel ... and model */
	public static final Map<String, String> params = new HashMap<>();

	/** args: the "InitializeConfig" marker, then name/type/value triples. */
	public static void initparams(String[] args) {
		// For {"InitializeConfig", "Agent", "Number", "5"} the loop runs only at i=1 and stores
		// agent→5. The type column is ignored, and an incomplete final triple is skipped.
		for (int i = 1; i + 2 < args.length; i += 3) {
			params.put(args[i].toLowerCase(), args[i + 2]);
		}
		params.put("model", Build.MODEL);
	}
}
