/*
 * Host activity that builds the channel adapter and gives it a listener that only logs login
 * events. It stores the config array under "args" in the shared NPCSdkManager map, initializes the
 * SDK, and logs in once init reports 0. A back press goes to the adapter's exit, which the tests
 * show finishing this activity.
 */
package com.zenravio.s80.guopan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sdk.PackInitializeConfig;
import com.sdk.agent.Agent_impl;
import com.sdk.base.interfaces.NPCInitSDKListener;
import com.sdk.base.interfaces.NPCUserListener;
import com.sdk.base.model.NPCUser;
import com.zenravio.sdk.manage.NPCSdkManager;

/**
 * The game activity: the game itself is the host and is not here. It starts the channel SDK and
 * logs in.
 */
public class Application extends Activity {
	private static final String TAG = "Game";
	static final String APP_ID = "10001", AGENT = "1", CHANNEL = "80";
	Agent_impl agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		agent = new Agent_impl();
		agent.init(this, new NPCUserListener() {
			@Override
			public void onLoginSuccess(NPCUser user, Object arg) {
				Log.i(TAG, "login success, uin " + user.uin);
			}

			@Override
			public void onLoginFailed(String msg, Object arg) {
				Log.i(TAG, "login failed " + msg);
			}

			@Override
			public void onLogout(Object arg) {
				Log.i(TAG, "logout");
			}
		});
		PackInitializeConfig config = new PackInitializeConfig();
		config.addGlobalVar("AppId", "Number", APP_ID);
		// Must be in place before LoginActivity starts; LoginActivityTest builds this activity
		// first only to create this entry. The array holds the "AppId" triple added above, plus
		// the agent and channel triples.
		NPCSdkManager.getInstance().stackMap.put("args", agent.getGlobalVarStr(config, AGENT, CHANNEL));
		// Runs after init and before Initialize, the same order AgentTest uses.
		agent.onCreate();
		agent.Initialize(false, false, new NPCInitSDKListener() {
			@Override
			public void onInitFinish(int code, String msg) {
				Log.i(TAG, "init " + code);
				// Any nonzero code leaves the user logged out; nothing here retries or reports it
				// further.
				if (code == 0) {
					agent.login();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		agent.exit(null);
	}
}
