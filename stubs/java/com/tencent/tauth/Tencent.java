// Stand-in for the QQ SDK (com.tencent.tauth), which no registry here serves: a plain sign-in.
// login completes at once with an openid and an access token that it makes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Unlike the QQ SDK, which opens its sign-in screen, this calls onComplete at once, and its
     * openid depends on appId alone, not on the user.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject()
                    .put("openid", UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", "").toUpperCase())
                    .put("access_token", UUID.randomUUID().toString().replace("-", "")));
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return 0;
    }
}
