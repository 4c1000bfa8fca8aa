/*
 * Runs LoginActivity against a fresh PassportServer for each test, pointing GlobalConfig at it and
 * dropping any socket left from an earlier test. Clicks use performClick and then idle the main
 * looper. Server replies arrive on MessageManager's worker thread, so waitFor polls, idling as it
 * goes, until the UI shows the result. Covers which quick-login buttons appear, the QQ, WeChat and
 * guest logins, moving through the view stack, the saved-account view, and the phone-code flow,
 * including errors after the server is closed.
 */
package com.zenravio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenravio.caui.R;
import com.zenravio.s80.guopan.Application;
import com.zenravio.sdk.view.PhoneLoginView;
import com.zenravio.sdk.view.QuickLoginView;
import com.zenravio.sdk.view.SendVerificationView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import passport.PassportServer;
import platform.network.GlobalConfig;
import platform.network.MessageManager;

/** The login screens, with the passport stand-in server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private PassportServer server;
    private LoginActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reports.
        server = new PassportServer(0);
        // Takes effect at MessageManager's next connect, which restatSocket below forces.
        GlobalConfig.SERVER_PORT = server.getPort();
        // MessageManager is a process singleton; a socket from an earlier test would still point
        // at that test's closed server.
        MessageManager.getInstance().restatSocket();
        Robolectric.buildActivity(Application.class).setup(); // the start puts the "args"
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private View shown() {
        // The content frame's first child is whichever view ViewManager set last.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so the UI-thread work and dialogs posted by the click run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries of 10 ms, about five seconds. Each try idles the main looper so posted
        // toasts and finish calls can run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertLoggedIn(String type, String entry) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(type, result.getStringExtra("type"));
        assertEquals(entry, result.getStringExtra("entry"));
        String name = result.getStringExtra("name");
        // The name must now be first in the saved order, which shows that loginSuccessSocket saved
        // it.
        assertEquals(name, ((String[]) activity.getPassportAccount().get("sort"))[0]);
    }

    @Test
    public void quickLoginShowsTheButtonsTheConfigEnables() {
        assertTrue(shown() instanceof QuickLoginView);
        // Follows npc_login_config: the qq, wx and jle buttons are visible and the wb button is
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_quick_qq_v3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_quick_wx_v3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_quick_wb_v3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_quick_jle_v3).getVisibility());
    }

    @Test
    public void qqLoginReturnsTheOpenidAndSavesIt() {
        click(R.id.image_quick_qq_v3);
        // No waitFor is needed; the QQ path finishes within the click, with type "qq" and entry
        // "quicklogin_qq".
        assertLoggedIn("qq", "quicklogin_qq");
    }

    @Test
    public void weChatWithoutTheAppTipsGuestLoginElseSendsTheAuthRequestOnce() {
        // Without the WeChat app installed, the click shows a toast and opens the guest tip.
        click(R.id.image_quick_wx_v3);
        assertEquals("未安装微信，不能使用微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.image_quick_wx_v3);
        // Two clicks but only one auth intent: the second click must not send another request.
        click(R.id.image_quick_wx_v3);
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", auth.getComponent().getClassName());
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestLoginFromTheTipSavesAGuest() throws Exception {
        // Guest login sends this device id; the next test shows that an empty id gets the server's
        // refusal instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        activity.showRecommendGuestLoginTip();
        tip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Guest login goes through the network, so the test waits for the finish.
        waitFor(() -> activity.isFinishing());
        assertLoggedIn("isGuest", "quicklogin_guest");
        // The account is saved with type "isGuest", which passportHasGuest finds.
        assertTrue(activity.passportHasGuest());
    }

    @Test
    public void guestLoginShowsTheServersErrorOrATimeout() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        activity.showRecommendGuestLoginTip();
        tip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's refusal appears as its own message text.
        waitFor(() -> "设备号为空".equals(ShadowToast.getTextOfLatestToast()));
        // With the server closed and the socket dropped, the next connect fails. The UI shows its
        // timeout text and does not finish.
        server.close();
        MessageManager.getInstance().restatSocket();
        tip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请求超时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void navigationOpensTheAccountAndPhoneViewsAndGoesBackOrCloses() {
        click(R.id.image_quick_jle_v3);
        // jle opens the account layout, whose text is "账号登录".
        assertEquals("账号登录", ((TextView) shown()).getText().toString());

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.image_quick_phone3);
        assertTrue(shown() instanceof PhoneLoginView);
        // Back from the phone view pops to QuickLoginView; back there pops the last view, which
        // finishes the activity.
        click(R.id.image_vlogin_back);
        assertTrue(shown() instanceof QuickLoginView);
        click(R.id.image_vlogin_back_v3);
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.image_quick_phone3);
        // The close button finishes the activity straight from the phone view.
        click(R.id.image_vlogin_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheSavedAccountView() {
        // Saves a QQ account. In the next activity, back_v3 then opens the saved-account view
        // instead of finishing as it did above.
        click(R.id.image_quick_qq_v3);
        String name = shadowOf(activity).getResultIntent().getStringExtra("name");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.image_vlogin_back_v3);
        assertTrue(((TextView) shown()).getText().toString().endsWith(name));
    }

    @Test
    public void phoneCodeChecksTheNumberThenOpensTheVerificationView() throws Exception {
        click(R.id.image_quick_phone3);
        ((EditText) activity.findViewById(R.id.text_vlogin_account)).setText("12345");
        // An invalid number is rejected before any request, with the sdk_tip_mReg_phone text.
        click(R.id.button_vlogin_login);
        assertEquals(activity.getString(R.string.sdk_tip_mReg_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.text_vlogin_account)).setText("13800138000");
        click(R.id.button_vlogin_login);
        // A valid number goes to the server, and the verification view appears once the reply is
        // handled.
        waitFor(() -> shown() instanceof SendVerificationView);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.text_verify_phone).toString(),
                ((TextView) activity.findViewById(R.id.text_verify_phone)).getText().toString().contains("13800138000"));
    }

    @Test
    public void phoneCodeRepeatedOrFailedShowsTheGuestTip() throws Exception {
        click(R.id.image_quick_phone3);
        ((EditText) activity.findViewById(R.id.text_vlogin_account)).setText("13900139000");
        View send = activity.findViewById(R.id.button_vlogin_login);
        send.performClick();
        waitFor(() -> shown() instanceof SendVerificationView);
        // A second request for the same number is refused by the server with a 60-second wait, and
        // the guest tip appears.
        send.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码已发送，请60秒后再试", ShadowToast.getTextOfLatestToast());

        // Keeps the earlier dialog so the wait can tell when a new tip appears after the server is
        // gone.
        AlertDialog repeated = tip();
        server.close();
        MessageManager.getInstance().restatSocket();
        send.performClick();
        waitFor(() -> tip() != repeated);
        assertEquals("获取验证码失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The most recently shown dialog, which after these flows is the guest-login tip.
     */
    private static AlertDialog tip() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
