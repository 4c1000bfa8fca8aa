/*
 * Drives Agent_impl against GPApiFactory.Api, whose static fields choose its answers and record
 * what it received. The test class is itself the user, init and pay listener: each callback adds a
 * string to events, so a test can compare the whole sequence at once. Because the Api's state is
 * static, resetSdk restores it after each test.
 */
package com.sdk.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPPayResult;
import com.sdk.PackInitializeConfig;
import com.sdk.PackInitializeConfigTest;
import com.sdk.base.interfaces.NPCInitSDKListener;
import com.sdk.base.interfaces.NPCPayResultListener;
import com.sdk.base.interfaces.NPCUserListener;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;
import com.sdk.base.model.NPCUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel adapter over the channel SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest implements NPCUserListener, NPCInitSDKListener, NPCPayResultListener {
    private final List<String> events = new ArrayList<>();
    private NPCUser user;
    private Activity activity;
    private Agent_impl agent;
    /**
     * Cast to the concrete Api class to reach fireLogout, fireSwitchAccount and the login getters.
     */
    private final GPApiFactory.Api api = (GPApiFactory.Api) GPApiFactory.getGPApi();

    public void onLoginSuccess(NPCUser user, Object arg) {
        this.user = user;
        events.add("login");
    }

    public void onLoginFailed(String msg, Object arg) {
        events.add("loginFailed");
    }

    public void onLogout(Object arg) {
        events.add("logout");
    }

    public void onInitFinish(int code, String msg) {
        events.add("init " + code);
    }

    public void onPayResult(int code, String msg) {
        events.add("pay " + code);
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the agent receives an
        // activity that is already running.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new Agent_impl();
        agent.init(activity, this);
        // Same order as Application: init, then onCreate, before any other call.
        agent.onCreate();
    }

    @After
    public void resetSdk() {
        // Zeroes the codes and the call counter so one test's settings do not leak into the next;
        // exitCode goes back to 1, the value on which exit finishes.
        GPApiFactory.Api.initCode = GPApiFactory.Api.loginCode = GPApiFactory.Api.initCalls = 0;
        GPApiFactory.Api.exitCode = 1;
        // Logs out so no test starts with the previous test's user.
        api.logout();
    }

    /**
     * Builds a new agent and activity with events cleared and the counter at zero, so each
     * Initialize's result is read on its own.
     */
    private List<String> initWith(int code) {
        events.clear();
        GPApiFactory.Api.initCode = code;
        GPApiFactory.Api.initCalls = 0;
        start();
        agent.Initialize(false, false, this);
        return events;
    }

    @Test
    public void channelConfigIsTheMarkedTripleArray() {
        String[] array = agent.getGlobalVarStr(new PackInitializeConfig(), "3", "80");
        assertEquals("InitializeConfig", array[0]);
        // Length is 1 plus a multiple of 3: the marker followed by whole triples.
        assertEquals(1, array.length % 3);
        assertTrue(PackInitializeConfigTest.triples(array).containsAll(List.of("Agent Number 3", "Channel Number 80",
                "NPC_SDK Boolean false", "AppWillCheckExit Boolean true", "EnableOfficalPay Boolean false")));
    }

    @Test
    public void initReportsZeroOnSuccessOrWarningRetriesCodeOneThreeTimesAndFailsOnThree() {
        assertEquals(List.of("init 0"), initWith(0));
        // Code 1 is retried: the first call plus three retries makes initCalls 4, after which the
        // failure is reported as 1.
        assertEquals(List.of("init 1"), initWith(1));
        assertEquals(4, GPApiFactory.Api.initCalls);
        // Code 3 fails at once; code 2 still counts as a successful start and reports 0.
        assertEquals(List.of("init 1"), initWith(3));
        assertEquals(List.of("init 0"), initWith(2));
    }

    @Test
    public void loginHandsOnTheUserAndSdkEventsReachTheGameAsLogout() {
        agent.Initialize(false, false, this);
        agent.login();
        assertEquals(api.getLoginUin(), user.uin);
        assertEquals(api.getLoginToken(), user.token);
        // Both an SDK-side logout and an account switch reach the game as onLogout.
        api.fireLogout();
        api.fireSwitchAccount();
        // A nonzero login code becomes onLoginFailed.
        GPApiFactory.Api.loginCode = 1;
        agent.login();
        assertEquals(List.of("init 0", "login", "logout", "logout", "loginFailed"), events);
    }

    @Test
    public void logoutLogsOutAndTellsTheGame() {
        agent.login();
        agent.logout();
        // logout clears the channel session as well as telling the game.
        assertEquals(null, api.getLoginUin());
        assertEquals(List.of("login", "logout"), events);
    }

    @Test
    public void exitFinishesOnlyOnResultOne() {
        // Exit code 0 leaves the activity running; only code 1 finishes it.
        GPApiFactory.Api.exitCode = 0;
        agent.exit(null);
        assertFalse(activity.isFinishing());
        GPApiFactory.Api.exitCode = 1;
        agent.exit(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCarriesTheItemAndMapsPaidToZeroElseOne() {
        agent.pay(new NPCPayInfo("gold", 1250, "order-7"), this);
        assertEquals("gold", GPApiFactory.Api.payment.mItemName);
        // 1250 fen becomes a price of 12, not 12.5; the delta of 0 shows the fraction is dropped.
        assertEquals(12f, GPApiFactory.Api.payment.mItemPrice, 0);
        assertEquals("1", GPApiFactory.Api.payment.mItemId);
        assertEquals("order-7", GPApiFactory.Api.payment.mReserved);
        // The item id is always "1", and the serial number contains only digits.
        assertTrue(GPApiFactory.Api.payment.mSerialNumber.matches("\\d+"));

        GPPayResult paid = new GPPayResult();
        GPApiFactory.Api.setNextPayResult(paid);
        agent.pay(new NPCPayInfo("gold", 100, "order-8"), this);
        GPApiFactory.Api.setNextPayResult(null);
        agent.pay(new NPCPayInfo("gold", 100, "order-9"), this);
        // Only the GPPayResult maps to 0; the first pay and the null result both report 1.
        assertEquals(List.of("pay 1", "pay 0", "pay 1"), events);
    }

    @Test
    public void roleInfoIsUploaded() {
        agent.submitGameInfo(1, new NPCRoleInfo(12, "r1", "Hero", "s2", "Server 2"));
        // Level 12 arrives as the text "12"; the other fields pass through unchanged.
        assertArrayEquals(new String[]{"12", "r1", "Hero", "s2", "Server 2"}, new String[]{
                GPApiFactory.Api.playerInfo.mGameLevel, GPApiFactory.Api.playerInfo.mPlayerId,
                GPApiFactory.Api.playerInfo.mPlayerNickName, GPApiFactory.Api.playerInfo.mServerId,
                GPApiFactory.Api.playerInfo.mServerName});
    }
}
