/*
 * Quick-login chooser screen. init inflates the page, hides the QQ, WeChat, Weibo and game-account
 * buttons whose getConfigState check is false, and sends every button to onClick. onClick either
 * starts a third-party login through the QQ and WeChat SDK objects held on LoginActivity or swaps
 * screens through the shared ViewManager. WeChat taps are throttled by checkClickTime, which keeps
 * the last accepted tap time in a field. do_guestLogin sends a device-based login message through
 * MessageManager and passes a successful reply to LoginActivity.loginSuccessSocket.
 */
package com.zenravio.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenravio.caui.R;
import com.zenravio.sdk.ViewManager;
import com.zenravio.sdk.caui.Http_CA;
import com.zenravio.sdk.manage.NPCSdkManager;
import com.zenravio.sdk.ui.LoginActivity;
import com.zenravio.sdk.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.util.Map;

import platform.network.GlobalConfig;
import platform.network.MessageCallback;
import platform.network.MessageManager;

//快速登录界面,纯view

public class QuickLoginView extends FrameLayout implements View.OnClickListener {
	private LoginActivity loginActivity;
	private ViewManager manager;
	boolean hadLayout = false;
	private static final String TAG = "SdkInvoker";
	ImageView qq_login, wb_login, wx_login, preUser_login, imageView_back,
			imageView_close, phone_login;
	/**
	 * Time of the last accepted throttled click in milliseconds; zero means no click has been
	 * accepted yet.
	 */
	long clickTime = 0;

	public QuickLoginView(Context context) {
		super(context);
		init();
	}

	public QuickLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuickLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		// Same precondition as the other login views: the context must be a LoginActivity or this
		// cast throws.
		loginActivity = (LoginActivity) getContext();
		manager = ViewManager.getInstance(loginActivity);
		LayoutInflater.from(getContext()).inflate(R.layout.npc_login_page_v3,
				this);
	
		qq_login = findViewById(R.id.image_quick_qq_v3);
		wx_login = findViewById(R.id.image_quick_wx_v3);
		wb_login = findViewById(R.id.image_quick_wb_v3);
		preUser_login = findViewById(R.id.image_quick_jle_v3);
		phone_login = findViewById(R.id.image_quick_phone3);
		// The integer passed to getConfigState selects the channel being checked; a false result
		// sets the button to GONE, so it takes no space in the layout.
		boolean qqConfig = loginActivity.getConfigState(2);
		if (!qqConfig) {
			qq_login.setVisibility(View.GONE);
		}
		boolean wxConfig = loginActivity.getConfigState(1);
		if (!wxConfig) {
			wx_login.setVisibility(View.GONE);
		}
		boolean wbConfig = loginActivity.getConfigState(3);
		if (!wbConfig) {
			wb_login.setVisibility(View.GONE);
		}

		if (!loginActivity.passportHasGuest()) {// 是否有帐号
			loginActivity.getConfigState(4);
		}
		boolean accountConfig = loginActivity
				.getConfigState(5);
		if (!accountConfig) {
			preUser_login.setVisibility(View.GONE);
		}
		imageView_back = findViewById(R.id.image_vlogin_back_v3);
		imageView_close = findViewById(R.id.image_vlogin_close_v3);
		imageView_close.setOnClickListener(this);
		imageView_back.setOnClickListener(this);
		wb_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		wx_login.setOnClickListener(this);
		preUser_login.setOnClickListener(this);
		phone_login.setOnClickListener(this);
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * Returns true for the first click and for any click at least 1500 ms after the last accepted
	 * one. Refused clicks leave clickTime unchanged, so the window counts from the last accepted
	 * click: with one accepted at 10000, clicks at 11000 and 11400 are refused, and one at 11500
	 * is accepted and becomes the new base.
	 */
	public boolean checkClickTime() {
		if (0 == clickTime) {
			clickTime = System.currentTimeMillis();
			return true;
		} else {
			long currentTimeMillis = System.currentTimeMillis();
			long timeGap = currentTimeMillis - clickTime;
			// 两次点击的时间差
			if (timeGap < 1500) {
				Log.i(TAG, "false");
				return false;
			}
			clickTime = currentTimeMillis;
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == qq_login.getId()) {// qq登录
			loginActivity.setDataTrackingPoint("qq");
			do_qq_login(v);

		} else if (v.getId() == wx_login.getId()) {// 微信登录
			// Only WeChat is throttled; repeat taps inside the window are dropped before any
			// tracking point is set.
			if (!checkClickTime()) {
				return;
			} else {
				do_wx_login(v);
			}

		} else if (v.getId() == wb_login.getId()) {// 微博登录
			loginActivity.setDataTrackingPoint("weibo");
			do_wb_login(v);

		} else if (v.getId() == preUser_login.getId()) {// 游戏账号登录
			loginActivity.setDataTrackingPoint("preuser");
			do_gameAccLogin(v);

		} else if (v.getId() == imageView_close.getId()) {// 关闭窗口
			manager.clear();
			loginActivity.finish();
		} else if (v.getId() == imageView_back.getId()) {// 返回已有账户快速登录界面
			// With more than one map entry, the String[] under "sort" is used to pick a fast-login
			// account. If one is found the passport login view is shown; otherwise, or when the
			// map has one entry or none, the view stack is only popped.
			Map passportAccount = loginActivity
					.getPassportAccount();
			if (passportAccount.size() > 1) {
				String[] sort = (String[]) passportAccount.get("sort");
				Object fastLoginAccount = loginActivity.getFastLoginAccount(
						sort, passportAccount);
				if (fastLoginAccount == null) {// 没有有效账号
					manager.popView();
				} else {
					manager.showView(loginActivity.getPassportLoginView());
				}
			} else {
				manager.popView();
			}
		}else if(v.getId() == phone_login.getId()){//手机验证码登陆
			phone_Login(v);
		}
	}

	public void do_guestLogin(View v) {// 游客登录
		Log.i(TAG, "do_guestLogin");

		loginActivity.show_popwindow(v);

		// The popup is opened before the parameter setup and the send are handed to
		// runInSysThread.
		loginActivity.runInSysThread(new Runnable() {
			@Override
			public void run() {
				Http_CA.initparams((String[]) NPCSdkManager.getInstance().stackMap.get("args"));
				final String appId = Http_CA.params.get("appid");
				final String agent = Http_CA.params.get("agent");
				final String channel = Http_CA.params.get("channel");
				// The device id is kept final so the callback can pass it to loginSuccessSocket
				// together with the "isGuest" marker.
				final String deviceId = NPCSdkManager.getInstance()
						.getDeviceid(loginActivity);
				final Object[] params = { appId, agent, channel, deviceId };
				MessageManager.getInstance().waitMessage(
						2010, params,
						new MessageCallback() {
							@Override
							public void operate(int msgType, int responseFlag,
									Object body) {
								loginActivity.close_popwindow();
								String string = null;
								// A 200 flag records the entry point in GlobalConfig.SDK_ENTRY
								// before the raw body goes to loginSuccessSocket. Other flags,
								// except -20, go to dealError with the message type, flag and
								// body.
								if (responseFlag == 200) {
									GlobalConfig.SDK_ENTRY = "quicklogin_guest";
									loginActivity.loginSuccessSocket(
											new Object[] { true, deviceId,
													null, "isGuest" },
											(String) body);
								} else if (responseFlag == -20) {
									MessageManager.getInstance().restatSocket();
									string = "请求超时，请稍后再试";
								} else {
									loginActivity.dealError(msgType,
											responseFlag, (String) body);
								}
								// Only the -20 path sets a tip, so only that path produces a toast
								// here.
								if (string != null) {
									final String tip = string;
									loginActivity.runInThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.show(loginActivity, ""
													+ tip, Toast.LENGTH_SHORT);
										}
									});
								}
							}
						});
			}
		});
	}

	private void do_gameAccLogin(View v) {// 跳到用户名登录界面
		Log.i(TAG, "do_gameAccLogin");
		manager.showView(loginActivity.getLoginView());
	}
	private void phone_Login(View v) {// 跳到手机验证登陆界面
		Log.i(TAG, "phone_Login");
		manager.showView(loginActivity.getPhoneView());
	}
	private void do_wx_login(View v) {// 微信登录
		// Without the WeChat app no request is sent and no tracking point is recorded; the user
		// gets a toast and the guest-login tip.
		boolean wxAppInstalled = LoginActivity.wx_api.isWXAppInstalled();
		if (!wxAppInstalled) {
			loginActivity.toast("未安装微信，不能使用微信登录");
			loginActivity.runInThread(new Runnable() {
				@Override
				public void run() {
					loginActivity.showRecommendGuestLoginTip();
				}
			});
			return;
		}
		loginActivity.setDataTrackingPoint("weixin");
		Log.i(TAG, "do_wx_login");
		 // The request goes out through the static wx_api on LoginActivity; this method neither
		 // waits for nor handles the reply.
		 SendAuth.Req req = new SendAuth.Req();
		 req.scope = "snsapi_userinfo";
		 req.state = "wechat_sdk_demo_test";
		 LoginActivity.wx_api.sendReq(req);
	}

	private void do_qq_login(View v) {// qq登录
		Log.i(TAG, "do_qq_login");
		// The QQ login result is delivered to loginActivity.qq_loginListener, not to this view.
		Tencent mTencent = loginActivity.mTencent;
		mTencent.login(loginActivity, "all",
				loginActivity.qq_loginListener);
	}

	private void do_wb_login(View v) {// 微博登录
	}
}
