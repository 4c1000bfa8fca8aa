// Stand-in for the channel SDK (com.flamingo.sdk.access), which no registry here serves.
// A plain sign-in and billing stand-in: it inits and logs in at once, exits with 1, and a purchase answers
// unpaid unless a test's own call sets the next result.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class GPApiFactory {
    private static final Api api = new Api();

    public static IGPApi getGPApi() {
        return api;
    }

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(api);
    }

    public static class Api implements IGPApi {
        /** 4: the user did not pay. */
        public static final int UNPAID = 4;
        public static int initCode = 0, loginCode = 0, exitCode = 1, initCalls;
        private static GPPayResult nextPay;
        private static boolean nextPaySet;
        public static GPSDKGamePayment payment;
        public static GPSDKPlayerInfo playerInfo;
        private IGPSDKInnerEventObserver observer;
        private String uin, token;

        /** A test's call: the next purchase answers this result (null too). */
        public static void setNextPayResult(GPPayResult result) {
            nextPay = result;
            nextPaySet = true;
        }

        public void fireLogout() {
            observer.onSdkLogout();
        }

        public void fireSwitchAccount() {
            observer.onSdkSwitchAccount();
        }

        public void setLogOpen(boolean open) {
        }

        public void onCreate(Activity activity) {
        }

        public String getVersion() {
            return "stand-in";
        }

        public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
            initCalls++;
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = initCode;
            obsv.onInitFinish(result);
        }

        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            this.observer = observer;
        }

        public void login(Context context, IGPUserObsv obsv) {
            if (uin == null && loginCode == 0) {
                uin = String.valueOf(System.currentTimeMillis() % 100000000);
                token = UUID.randomUUID().toString();
            }
            GPUserResult result = new GPUserResult();
            result.mErrCode = loginCode;
            obsv.onFinish(result);
        }

        public String getLoginUin() {
            return uin;
        }

        public String getLoginToken() {
            return token;
        }

        public String getAccountName() {
            return "player" + uin;
        }

        public void logout() {
            uin = token = null;
        }

        public void exit(IGPExitObsv obsv) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = exitCode;
            obsv.onExitFinish(result);
        }

        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            Api.payment = payment;
            GPPayResult result = nextPay;
            if (!nextPaySet) {
                result = new GPPayResult();
                result.mErrCode = UNPAID;
            }
            nextPaySet = false;
            obsv.onPayFinish(result);
        }

        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            playerInfo = info;
            obsv.onUploadFinish(new GPUploadPlayerInfoResult());
        }
    }
}
