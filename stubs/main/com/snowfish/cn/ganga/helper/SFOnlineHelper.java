/*
 * Stand-in for the yj channel service's SDK (com.snowfish.cn.ganga.helper), a sign-in and billing
 * service that no registry serves. Init always succeeds; login signs in the account set with
 * setAccount (what the player would enter on the channel's login screen); pay answers unpaid unless
 * a test's own call to setPaidForTest says otherwise; there is no exit page. Role data and lifecycle
 * calls are logged under the tag "SFOnlineHelper".
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {
    private static final String TAG = "SFOnlineHelper";
    private static final String CHANNEL_ID = "yj";

    private static SFOnlineLoginListener sLoginListener;
    private static String sAccountId;
    private static String sAccountName;
    private static boolean sPaid = false;

    /** Stands for the account the player enters on the channel's login screen; null for none. */
    public static void setAccount(String userId, String userName) {
        sAccountId = userId;
        sAccountName = userName;
    }

    /** Only a test's own call may make billing answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        Log.i(TAG, "onCreate");
        listener.onResponse("success", "");
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        sLoginListener = listener;
    }

    public static void login(Activity activity, String customParams) {
        if (sAccountId == null) {
            sLoginListener.onLoginFailed("no account entered", customParams);
            return;
        }
        String token = UUID.randomUUID().toString();
        sLoginListener.onLoginSuccess(
                new SFOnlineUser(CHANNEL_ID, sAccountId, sAccountName, token), customParams);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        listener.onNoExiterProvide();
    }

    public static void pay(Activity activity, int unitPrice, String itemName, int count,
            String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
        Log.i(TAG, "pay " + unitPrice + " x" + count + " " + itemName + " " + callBackInfo);
        if (!sPaid) {
            listener.onFailed("unpaid");
            return;
        }
        listener.onOderNo(CHANNEL_ID + UUID.randomUUID().toString().replace("-", ""));
        listener.onSuccess("success");
    }

    public static void setData(Activity activity, String key, String value) {
        Log.i(TAG, "setData " + key + " " + value);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " "
                + zoneName);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
