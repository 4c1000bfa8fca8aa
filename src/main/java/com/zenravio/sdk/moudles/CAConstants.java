/*
 * Looks up a string resource by name at run time. An unknown name gives id 0, which getString
 * rejects with Resources.NotFoundException.
 */
package com.zenravio.sdk.moudles;

import android.content.Context;

public class CAConstants {
	/** The resource of that name and type, e.g. ("sdk_tip_mReg_phone", "string"). */
	public static String getString(Context ctx, String name, String type) {
		return ctx.getString(ctx.getResources().getIdentifier(name, type, ctx.getPackageName()));
	}
}
