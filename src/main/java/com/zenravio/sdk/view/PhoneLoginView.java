/*
 * Phone-verification login screen. It inflates its layout into itself and sends the back, close
 * and login controls to one click handler. On login it checks the typed number and asks the server
 * through MessageManager to send a code. On success it hands the number to the send-verification
 * view and shows that view through the shared ViewManager. The host context must be a
 * LoginActivity, because init casts it and sends progress popups, toasts, tracking and navigation
 * through it.
 */
package com.zenravio.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenravio.caui.R;
import com.zenravio.sdk.ViewManager;
import com.zenravio.sdk.caui.Http_CA;
import com.zenravio.sdk.manage.NPCSdkManager;
import com.zenravio.sdk.moudles.CAConstants;
import com.zenravio.sdk.ui.LoginActivity;
import com.zenravio.sdk.utils.LogUtil;
import com.zenravio.sdk.utils.RegUtil;
import com.zenravio.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import platform.network.MessageCallback;
import platform.network.MessageManager;

//手机验证码登录界面,纯view

public class PhoneLoginView extends FrameLayout implements View.OnClickListener {
	private LoginActivity loginActivity;
	private ViewManager manager;
	private static final String TAG = "SdkInvoker";
	ImageView image_login_back, image_close;
	TextView text_login_account;
	Button button_enter;

	public PhoneLoginView(Context context) {
		super(context);
		init();
	}

	public PhoneLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhoneLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		// Throws ClassCastException if the view is created under any context other than
		// LoginActivity; every constructor reaches this cast through init.
		loginActivity = (LoginActivity) getContext();
		manager = ViewManager.getInstance(loginActivity);
		LayoutInflater.from(getContext()).inflate(
				R.layout.npc_sdk_include_phone_verfity_login, this);
		image_login_back = findViewById(R.id.image_vlogin_back);
		button_enter = findViewById(R.id.button_vlogin_login);
		image_close = findViewById(R.id.image_vlogin_close);
		text_login_account = findViewById(R.id.text_vlogin_account);
		image_close.setOnClickListener(this);
		image_login_back.setOnClickListener(this);
		button_enter.setOnClickListener(this);
		text_login_account.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each branch compares against the id of a view found in init, so each control needs a
		// distinct id in the layout.
		if (v.getId() == image_login_back.getId()) {// 返回上一层界面
			manager.popView();
		} else if (v.getId() == image_close.getId()) {
			// Close clears the whole ViewManager stack before finishing the activity, while back
			// only pops one view.
			manager.clear();
			loginActivity.finish();
		} else if (v.getId() == button_enter.getId()) {// 点击登录
			loginActivity.setDataTrackingPoint("codeverify");
			sock_requestCode(v);
		}
	}

	private void sock_requestCode(View v) {
		LogUtil.info(TAG, "requestCode");
		final String mobile = text_login_account.getText().toString().trim();
		// An invalid number stops here with a tip and sends no request, so the progress popup is
		// never opened.
		if (!RegUtil.pattern_mobile(mobile)) {
			String string = CAConstants.getString(loginActivity,
					"sdk_tip_mReg_phone", "string");
			ToastUtil.show(getContext(), string, Toast.LENGTH_SHORT);
			return;
		}
		loginActivity.show_popwindow(v);
		// Parameters are rebuilt from the stored launch args on every request, then appid, agent,
		// channel, model, the trimmed number and the constant 2012 are packed in this order.
		Http_CA.initparams((String[]) NPCSdkManager.getInstance().stackMap.get("args"));
		Object[] params = { Http_CA.params.get("appid"),
				Http_CA.params.get("agent"), Http_CA.params.get("channel"),
				Http_CA.params.get("model"), mobile,
				2012 };
		MessageManager.getInstance().waitMessage(
				4000, params,
				new MessageCallback() {
					@Override
					public void operate(int msgType, int responseFlag,
							Object body) {

						// The popup is closed first on every response, whatever the flag.
						loginActivity.close_popwindow();
						if (responseFlag == 200) {
							try {
								final JSONObject jsonObject = new JSONObject(
										(String) body);
								// A 200 transport flag only means a reply arrived; the body's own
								// code field decides success, and its msg is shown as a toast in
								// both cases.
								String code = jsonObject.getString("code");
								final String info = jsonObject.getString("msg");

								loginActivity.runInThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(loginActivity, ""
												+ info, Toast.LENGTH_SHORT);
									}
								});
								// Only a body code of "200" goes on: the number is stored on the
								// send-verification view before that view is shown, so it knows
								// which phone the code was sent to. Any other code offers guest
								// login instead.
								if ("200".equalsIgnoreCase(code)) {
									loginActivity.runInThread(new Runnable() {
										@Override
										public void run() {
										
											loginActivity
													.getSendVerification()
													.setNowPhone(mobile);
											manager.showView(loginActivity
													.getSendVerification());
										}
									});
								}else{
									loginActivity.runInThread(new Runnable(){
										@Override
										public void run() {
											loginActivity.showRecommendGuestLoginTip();
										}
									});
								}
							} catch (JSONException e) {
								// Malformed JSON is only logged; the return below still runs, so
								// no failure toast or guest tip follows.
								e.printStackTrace();
							}
							return;
						}
						// A -20 flag restarts the socket first; every non-200 flag then ends with
						// the same failure toast and guest-login tip.
						if (responseFlag == -20) {
							MessageManager.getInstance().restatSocket();
						}
						loginActivity.toast("获取验证码失败，请稍后再试");
						loginActivity.runInThread(new Runnable() {
							@Override
							public void run() {
								loginActivity
								.showRecommendGuestLoginTip();
							}
						});
					}
				});
	}
}
