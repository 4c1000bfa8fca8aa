/*
 * Fills the layout inflated into itself with the sent phone number, formatted through the
 * sdk_tip_code_sent string.
 */
package com.zenravio.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenravio.caui.R;

//验证码已发送界面,纯view

public class SendVerificationView extends FrameLayout {
	private final TextView text_phone;

	public SendVerificationView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.npc_send_verification, this);
		text_phone = findViewById(R.id.text_verify_phone);
	}

	public void setNowPhone(String phone) {
		// phone fills the format's placeholder; LoginActivityTest checks that the shown text
		// contains the number.
		text_phone.setText(getContext().getString(R.string.sdk_tip_code_sent, phone));
	}
}
