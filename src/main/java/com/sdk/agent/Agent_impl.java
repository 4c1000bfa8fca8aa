/*
 * Adapts the game's SdkInterface calls to the IGPApi account and payment SDK. onCreate must run
 * first: it obtains the IGPApi asynchronously and stores it in mIGPApi, which Initialize then uses
 * to start SDK init with APP_ID and APP_KEY. Observers declared as fields translate SDK result
 * codes for the game's listeners. Init outcomes go to initSDKListener, login to userListener and
 * payments to the resultListener saved by the latest pay call, while exit finishes activity.
 * getGlobalVarStr separately fills a PackInitializeConfig with this channel's fixed flags.
 */
package com.sdk.agent;

import android.util.Log;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.sdk.PackInitializeConfig;
import com.sdk.base.interfaces.NPCExitListener;
import com.sdk.base.interfaces.NPCInitSDKListener;
import com.sdk.base.interfaces.NPCPayResultListener;
import com.sdk.base.interfaces.SdkInterface;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;
import com.sdk.base.model.NPCUser;

import java.util.Random;

public class Agent_impl extends SdkInterface {
    private IGPApi mIGPApi;


    /**
     * Both credentials are passed unchanged to every initSdk call, from Initialize and from
     * retryInit.
     */
    String APP_ID = "YOUR_APP_ID";
    // 请填写约定的AppKey
    String APP_KEY = "YOUR_APP_KEY";

    private NPCPayResultListener resultListener;
    private NPCInitSDKListener initSDKListener;
    /**
     * Counts retries made by retryInit over the object's whole life; it is never reset, so at most
     * three re-inits happen in total.
     */
    private int mInitCount = 0;
    /**
     * Codes 0 and 2 (a warning) report success, code 1 re-inits and code 3 reports failure. Any
     * unlisted code never reaches initSDKListener.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        /**
         * mInitErrCode: 0 成功, 1 需要更新, 2 警告, 3 错误
         */
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            Log.i("SdkInvoker", "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
            switch (result.mInitErrCode) {
                case 0:
                case 2:
                    initSDKListener.onInitFinish(0, "");
                    break;
                // Code 1 hands control to retryInit, which either re-inits with this same observer
                // or reports failure once the retry limit is reached.
                case 1:
                    //更新, 需要retryinit
                    retryInit();
                    break;
                case 3:
                    //SDK初始化失败 , 或许重试?
                    initSDKListener.onInitFinish(1, "");
                    break;
            }

        }
    };

    /**
     * Re-runs init with the same mInitObsv, so each result comes back through its switch. With
     * mInitCount starting at 0, the calls at counts 0, 1 and 2 re-init, and the fourth code-1
     * result, at count 3, reports failure code 1 instead.
     */
    public void retryInit() {
        if (mInitCount < 3) {
            mInitCount++;
            GPApiFactory.getGPApi().initSdk(activity, APP_ID, APP_KEY, mInitObsv);
        } else {
            initSDKListener.onInitFinish(1, "");
        }

    }

    /**
     * 传递游戏登陆信息的观察着
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {
            Log.i("SdkInvoker", "-->" + result.mErrCode);
            // Only error code 0 counts as a login; the user is built from the SDK's current login
            // uin and token, read after the result arrives. Any other code reports a failure with
            // an empty message.
            if (result.mErrCode == 0) {
                String loginUin = GPApiFactory.getGPApi().getLoginUin();
                String token = GPApiFactory.getGPApi().getLoginToken();
                NPCUser user = new NPCUser(loginUin, token);
                userListener.onLoginSuccess(user, null);
                Log.e("SdkInvoker", "Login --- name: " + "gameUin:" + GPApiFactory.getGPApi().getLoginUin() + " " + GPApiFactory.getGPApi().getAccountName());
            } else {
                userListener.onLoginFailed("", null);
            }
        }
    };

    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            // Only result code 1 closes activity; any other code leaves it open.
            if (result.mResultCode == 1) {
                activity.finish();
            }
        }
    };
    private IGPPayObsv obsv = new IGPPayObsv() {

        @Override
        public void onPayFinish(GPPayResult result) {
            Log.i("SdkInvoker", "pay result...");
            // A null result is reported as failure code 1 without reaching showPayResult, which
            // reads the result's error code.
            if (result == null) {
                resultListener.onPayResult(1, null);
                return;
            }
            showPayResult(result);
        }
    };

    /**
     * 生成本渠道的全局配置参数
     */
    @Override
    public String[] getGlobalVarStr(PackInitializeConfig config, String agent, String channel) {


        // setAgent and setChannel return the config, so they chain; the remaining setters return
        // void and are called one by one.
        config
                .setAgent(agent)
                .setChannel(channel)
        ;



        /*--- 不使用独立的渠道SDK*/
        config.useOfficialSDK(false);

        /*--- 不使用官方渠道支付*/
        config.EnableOfficalPay(false);

        // 设置游戏是否监听退出事件,请打开
        config.AppWillCheckExit(true);
        // Setting a name already written, as EnableOfficalPay is below, just replaces its map
        // entry, so the array holds one value per name.
        config.AppNeedPayOrder(false);
        config.AppNeedVerify(false);
        config.EnableOfficalPay(false);
        config.HadLoginCacel(true);
        config.EnablePayMessage(true);
        // Returns the marker-led triple array built from everything written to config, including
        // any entries the caller added earlier.
        return config.toArray();
    }

    /**
     * 初始化，第一个被调用
     */
    @Override
    public void Initialize(boolean hasCpSdk, boolean appWillVerify, NPCInitSDKListener l) {
        // Stored before initSdk because mInitObsv and retryInit report through this listener.
        this.initSDKListener = l;
        Log.i("SdkInvoker", "SDK version:" + GPApiFactory.getGPApi().getVersion());
        // mIGPApi is assigned in the onCreate callback, so this call depends on that callback
        // having already run.
        mIGPApi.initSdk(activity, APP_ID, APP_KEY, mInitObsv);
        // Both SDK logout and account switch are reported to the game as a logout.
        mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

            @Override
            public void onSdkLogout() {
                userListener.onLogout(null);
            }

            @Override
            public void onSdkSwitchAccount() {
                userListener.onLogout(null);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //获得适配Android M的Api接口实例
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                // Kept for Initialize; the other methods fetch the API through
                // GPApiFactory.getGPApi() instead.
                mIGPApi = api;
                /**
                 * 设置是否开启log日志打印
                 */
                mIGPApi.setLogOpen(false);

                mIGPApi.onCreate(activity);

                /**
                 * 设置SDK内部事件观察者
                 */
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

                    @Override
                    public void onSdkLogout() {
                        // On an SDK logout this observer starts a new login, whose result arrives
                        // at mUserObsv.
                        Log.i("SdkInvoker", "sdk登出回调:登录成功");//收到登出回调后重新进行登录
                        mIGPApi.login(activity.getApplication(), mUserObsv);
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                    }
                });
            }
        });

    }

    /**
     * 显示登录
     */
    @Override
    public void login() {
        GPApiFactory.getGPApi().login(activity, this.mUserObsv);

    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        GPApiFactory.getGPApi().logout();
        // Notifies the game directly, without waiting for an SDK event.
        userListener.onLogout(null);
    }

    /**
     * 退出
     */
    @Override
    public void exit(NPCExitListener l) {
        GPApiFactory.getGPApi().exit(mExitObsv);
    }

    /**
     * 充值
     */
    @Override
    public void pay(NPCPayInfo info, NPCPayResultListener resultListener) {
        // Kept in a field because obsv and showPayResult report to whichever listener the latest
        // pay call supplied.
        this.resultListener = resultListener;
        // Filled from info: the item name serves as both name and description, the total is
        // divided by 100 for the price, and the item id is always "1". The serial number is the
        // current milliseconds followed by a random 0 to 99, so 5000 ms and 42 give "500042".
        GPSDKGamePayment payment = new GPSDKGamePayment();
        //设置SDK支付面板的商品名描述
        payment.mItemName = info.getItemName();
        //设置SDK支付面板的商品描述
        payment.mPaymentDes = info.getItemName();
        //商品价格
        payment.mItemPrice = info.getTotal() / 100;
        //设置上下文环境对象
        payment.mCurrentActivity = activity;
        //设置对应的商品ID
        payment.mItemId = "1";
        //设置对应的订单号(每次订单都要不一样)
        payment.mSerialNumber = System.currentTimeMillis() + "" + (new Random()).nextInt(100);
        //设置自定义回调参数
        payment.mReserved = info.getExt2();
        Log.e("SdkInvoker", payment.mReserved);

        // The outcome arrives at obsv, which passes non-null results on to showPayResult.
        GPApiFactory.getGPApi().buy(payment, obsv);

    }

    /**
     * 回调参数 0成功 ，1出错
     */
    void showPayResult(GPPayResult result) {
        String totalMessageStr = "";
        // Only code 0 reports success (0) and returns early; every other code, listed or not
        // (unlisted ones are logged via result.toString()), reaches the final log line and reports
        // 1.
        switch (result.mErrCode) {
            case 0:
                totalMessageStr += "cp游戏方提示：购买成功";
                Log.i("SdkInvoker", totalMessageStr);
                resultListener.onPayResult(0, null);
                return;
            case 1:
                totalMessageStr += "cp游戏方提示：用户被限制";
                break;
            case 2:
                totalMessageStr += "cp游戏方提示：余额不足";
                break;
            case 3:
                totalMessageStr += "cp游戏方提示：该订单已经完成";
                break;
            case 4:
                totalMessageStr += "cp游戏方提示：用户取消";
                break;
            case 5:
                totalMessageStr += "cp游戏方提示：服务器错误";
                break;
            case 6:
                totalMessageStr += "cp游戏方提示：后台正在轮循购买";
                break;
            case 7:
                totalMessageStr += "cp游戏方提示：后台购买成功";
                break;
            case 8:
                totalMessageStr += "cp游戏方提示：后台购买超时";
                break;
            case -1:
                totalMessageStr += "cp游戏方提示：无登陆";
                break;
            case -2:
                totalMessageStr += "cp游戏方提示：参数错误";
                break;
            case 1000:
                totalMessageStr += "cp游戏方提示：其他错误";
                break;
            default:
                totalMessageStr += "cp游戏方提示：fail " + result.toString();
                break;
        }

        Log.i("SdkInvoker", totalMessageStr);

        resultListener.onPayResult(1, null);
    }

    /**
     * 提交游戏角色相关信息
     */
    @Override
    public void submitGameInfo(int eventType, NPCRoleInfo roleInfo) {
        // The base class handling runs first, then the role's level, id, name and server are
        // copied into a GPSDKPlayerInfo, with the level turned into text.
        super.submitGameInfo(eventType, roleInfo);

        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        playerInfo.mGameLevel = "" + roleInfo.getRoleLevel();
        playerInfo.mPlayerId = roleInfo.getRoleId();
        playerInfo.mPlayerNickName = roleInfo.getRoleName();
        playerInfo.mServerId = roleInfo.getServerId();
        playerInfo.mServerName = roleInfo.getServerName();

        // The upload result is received but ignored.
        GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult result) {
            }
        });
    }

    @Override
    public void doAction(String action, Object[] args) {
    }


}
