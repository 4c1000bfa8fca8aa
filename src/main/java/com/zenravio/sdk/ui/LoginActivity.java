/*
 * onCreate opens the saved-account store and the WeChat and QQ clients, then pushes QuickLoginView
 * onto a fresh ViewManager stack. The views call back into the helpers here for config checks,
 * toasts, the progress popup and threads. Every successful login path ends in loginSuccessSocket,
 * which runs on the UI thread: it may save the account, then sets the result and finishes. Saved
 * accounts live in the "passport" preferences. The "sort" key holds the names joined by newlines,
 * newest first, and each name has its own key holding its account type.
 */
package com.zenravio.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenravio.caui.R;
import com.zenravio.sdk.ViewManager;
import com.zenravio.sdk.utils.ToastUtil;
import com.zenravio.sdk.view.PhoneLoginView;
import com.zenravio.sdk.view.QuickLoginView;
import com.zenravio.sdk.view.SendVerificationView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import platform.network.GlobalConfig;

/**
 * The SDK's login screens: QuickLoginView first, then the views the user opens from it. A login
 * returns RESULT_OK with the account's name, type, entry and the server's body.
 */
public class LoginActivity extends Activity {
	// 请填写约定的AppId
	static final String WX_APP_ID = "YOUR_WX_APP_ID", QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Static and reassigned by every onCreate, so after several starts it holds the newest
	 * activity's client.
	 */
	public static IWXAPI wx_api;
	public Tencent mTencent;
	private SharedPreferences accounts;
	private QuickLoginView quickLoginView;
	private PhoneLoginView phoneView;
	private SendVerificationView sendVerification;
	/**
	 * Holds only the most recent progress popup; close_popwindow dismisses just that one.
	 */
	private PopupWindow popupWindow;

	/**
	 * Passed to the QQ SDK's login. On success the response's openid becomes the saved account
	 * name, with type "qq" and no password, and the whole response becomes the result's body.
	 */
	public final IUiListener qq_loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			try {
				// A response without "openid" throws JSONException and ends in the failure toast,
				// not a login.
				String openid = ((JSONObject) response).getString("openid");
				loginSuccessSocket(new Object[] { true, openid, null, "qq" }, response.toString());
			} catch (JSONException e) {
				toast("QQ登录失败");
			}
		}

		@Override
		public void onError(UiError error) {
			toast("QQ登录失败");
		}

		@Override
		public void onCancel() {
			toast("QQ登录已取消");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Private store read by getPassportAccount; in this class only loginSuccessSocket writes
		// it.
		accounts = getSharedPreferences("passport", MODE_PRIVATE);
		wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		mTencent = Tencent.createInstance(QQ_APP_ID, this);
		quickLoginView = new QuickLoginView(this);
		// getInstance(this) gives a new, empty stack for this activity, so QuickLoginView sits at
		// the bottom and popping it finishes the activity.
		ViewManager.getInstance(this).showView(quickLoginView);
	}

	/** 登录方式是否开启: 1 微信, 2 QQ, 3 微博, 4 游客, 5 账号 */
	public boolean getConfigState(int type) {
		// Linear scan of the npc_login_config integer array. For example, an array {1, 2, 4, 5}
		// enables type 2 and disables type 3.
		for (int t : getResources().getIntArray(R.array.npc_login_config)) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * loginSuccessSocket copies SDK_ENTRY into the result, so this must run before it. For
	 * example, point "qq" gives entry "quicklogin_qq". The value is static and stays set across
	 * later logins.
	 */
	public void setDataTrackingPoint(String point) {
		GlobalConfig.SDK_ENTRY = "quicklogin_" + point;
	}

	/**
	 * Shows a bare spinner centered over this window's decor view. Unlike close_popwindow it does
	 * not switch threads, so it must be called on the UI thread.
	 */
	public void show_popwindow(View v) {
		popupWindow = new PopupWindow(new ProgressBar(this), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Posts the dismiss to the UI thread so worker-thread callbacks can call it; it does nothing
	 * if no popup was ever shown.
	 */
	public void close_popwindow() {
		runInThread(new Runnable() {
			@Override
			public void run() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Runs r through runOnUiThread: at once when already on the main thread, otherwise posted to
	 * the main queue.
	 */
	public void runInThread(Runnable r) {
		runOnUiThread(r);
	}

	/**
	 * Starts a new plain thread on every call, with no pool and no ordering between calls.
	 */
	public void runInSysThread(Runnable r) {
		new Thread(r).start();
	}

	/**
	 * Posted to the UI thread so network callbacks, which arrive on the worker thread, can show
	 * text.
	 */
	public void toast(final String text) {
		runInThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(LoginActivity.this, text, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * The positive button runs QuickLoginView's guest login on the view already created.
	 * LoginActivityTest shows that path ending with type "isGuest" and entry "quicklogin_guest",
	 * or toasting the server's message.
	 */
	public void showRecommendGuestLoginTip() {
		new AlertDialog.Builder(this)
				.setMessage("推荐使用游客登录")
				.setPositiveButton("游客登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quickLoginView.do_guestLogin(quickLoginView);
					}
				})
				.show();
	}

	/** "sort": the saved names, newest first; then each name to its account type. */
	public Map<String, Object> getPassportAccount() {
		// Rebuilt from preferences on every call. Stored sort "b\na" with a→"qq" and b→"isGuest"
		// gives {sort:[b, a], b:"isGuest", a:"qq"}.
		Map<String, Object> map = new HashMap<>();
		String sort = accounts.getString("sort", "");
		// Without the empty check, "".split("\n") would give one empty name, and the loops would
		// treat it as a saved account.
		String[] names = sort.isEmpty() ? new String[0] : sort.split("\n");
		map.put("sort", names);
		for (String name : names) {
			map.put(name, accounts.getString(name, null));
		}
		return map;
	}

	/**
	 * True when any stored type equals "isGuest"; the "sort" entry is an array, so it never
	 * matches.
	 */
	public boolean passportHasGuest() {
		return getPassportAccount().containsValue("isGuest");
	}

	/**
	 * Returns the first name in sort that has a non-null entry in map, which is the newest saved
	 * account with a stored type, or null when there is none.
	 */
	public Object getFastLoginAccount(String[] sort, Map map) {
		for (String name : sort) {
			if (map.get(name) != null) {
				return name;
			}
		}
		return null;
	}

	/** info: {save, name, password, type} */
	public void loginSuccessSocket(final Object[] info, final String body) {
		// Runs on the UI thread so callers on worker threads can set the result and finish. When
		// info[0] is true, name moves to the front of "sort" and its older copy is dropped. For
		// example, saving "a" over sort "b\na" gives "a\nb" and stores a→type.
		runInThread(new Runnable() {
			@Override
			public void run() {
				String name = (String) info[1], type = (String) info[3];
				// info[0] must be a non-null Boolean; the unboxing throws otherwise.
				if ((Boolean) info[0]) {
					StringBuilder sort = new StringBuilder(name);
					for (String saved : (String[]) getPassportAccount().get("sort")) {
						if (!saved.equals(name)) {
							sort.append('\n').append(saved);
						}
					}
					// apply writes to disk later, but the in-memory copy updates at once, so an
					// immediate getPassportAccount already sees the new first name.
					accounts.edit().putString(name, type).putString("sort", sort.toString()).apply();
				}
				// Set even when info[0] is false, so an unsaved login still reports its name,
				// type, entry and body.
				setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("type", type)
						.putExtra("entry", GlobalConfig.SDK_ENTRY).putExtra("body", body));
				finish();
			}
		});
	}

	/** Toasts the server's msg, or the flag where the body has none. */
	public void dealError(int type, int flag, String body) {
		// The flag is the fallback text. A null body makes the JSONObject constructor throw
		// NullPointerException, so flag -20 shows "-20". Text that is not JSON also keeps the
		// flag. A body of {"msg":"设备号为空"} shows that message instead.
		String msg = "" + flag;
		try {
			msg = new JSONObject(body).optString("msg", msg);
		} catch (JSONException | NullPointerException e) {
			// no body
		}
		toast(msg);
	}

	/**
	 * Inflates a new account-login layout on every call, while the phone and verification views
	 * are cached.
	 */
	public View getLoginView() {
		return LayoutInflater.from(this).inflate(R.layout.npc_account_login, null);
	}

	/**
	 * Created on first use and reused afterwards, so its state, such as typed text, survives a pop
	 * and a later show within this activity.
	 */
	public PhoneLoginView getPhoneView() {
		if (phoneView == null) {
			phoneView = new PhoneLoginView(this);
		}
		return phoneView;
	}

	/**
	 * Cached the same way, so setNowPhone updates the one instance before it is shown again.
	 */
	public SendVerificationView getSendVerification() {
		if (sendVerification == null) {
			sendVerification = new SendVerificationView(this);
		}
		return sendVerification;
	}

	/**
	 * Appends the newest saved name to the layout's text. With no saved account,
	 * getFastLoginAccount returns null and the text ends in " null".
	 */
	public View getPassportLoginView() {
		Map<String, Object> account = getPassportAccount();
		TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.npc_passport_login, null);
		view.append(" " + getFastLoginAccount((String[]) account.get("sort"), account));
		return view;
	}
}
