/*
 * Bridges the Unity player and the CgeSdk singleton. Each call logs under one tag, and the working
 * methods build a string map from their arguments and forward it with the activity taken from
 * UnityPlayer; several methods only log. initSDK stores the game id as the server id that login
 * later sends, so initSDK must run before login or serverId goes out as null. initSDK also reads
 * the shared init flags so that an init result already known can be passed to the game at once.
 */
package cn.branefen.unity3d;

import android.app.Activity;
import android.util.Log;

import com.peldevik.cge.sdk.api.CgeSdk;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GameSdk {
    private static final String TAG = "JNI_UCGameSdk";

    /**
     * Not written by this class; initSDK only reads it to decide whether the init result can be
     * passed on immediately.
     */
    public static boolean sSdkInitialized = false;
    /**
     * Read once when the class is initialized, so every SDK call gets the activity that was
     * current at that moment, even if a later one replaces it.
     */
    private static final Activity gameActivity = UnityPlayer.currentActivity;
    public static boolean sGameInitialized = false;
    /**
     * Stays -1 until some other code stores an init result; initSDK passes whatever value is here
     * to the game callback.
     */
    public static int sSdkInitResultCode = -1;
    /**
     * Holds the game id as text once initSDK has run; login sends it under the serverId key.
     */
    private static String sServerId = null;

    /**
     * Only logs; no SDK call is made here or in the other methods whose body is just a log line.
     */
    public static void createFloatButton() {
        Log.d(TAG, "createFloatButton calling...");
    }

    public static void destroyFloatButton() {
        Log.d(TAG, "destroyFloatButton calling...");
    }

    public static void enterUI(String uiName) {
        Log.d(TAG, "enterUserCenter calling...");
    }

    public static void enterUserCenter() {
        Log.d(TAG, "enterUserCenter calling...");
    }

    public static void exitSDK() {
        Log.d(TAG, "exitSDK calling...");
        // Failures are logged and swallowed, so the caller never sees an exception.
        try {
            CgeSdk.getInstance().exit(gameActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static String getDeviceID() {
        Log.d(TAG, "getDeviceID calling...");
        return CgeSdk.getInstance().getDeviceID();
    }

    public static String getExtend() {
        Log.d(TAG, "getExtend calling...");
        return CgeSdk.getInstance().getUserExtend();
    }

    /**
     * Copies each top-level key of a JSON object into a string map with getString; for example
     * {"level":"5"} yields level -> "5", and "{}" yields an empty map. Any parse failure,
     * including a null or non-object string, returns null.
     */
    public static Map<String, String> getMapForJson(String jsonStr) {
        Map<String, String> valueMap = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                valueMap.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a map filled halfway before the failure is not returned.
            valueMap = null;
        }
        return valueMap;
    }

    public static String getSid() {
        Log.d(TAG, "getSid calling...");
        return CgeSdk.getInstance().getUserId();
    }

    public static String getToken() {
        Log.d(TAG, "getToken calling...");
        return CgeSdk.getInstance().getUserToken();
    }

    public static void getUCVipInfo() {
        Log.d(TAG, "getUCVipInfo calling...");
    }

    /**
     * Synchronized so that the flag reads and writes of concurrent calls do not interleave.
     * Example: gameId 1024 sets sServerId to "1024". If the SDK is already initialized, the stored
     * result code goes to the game at once under "init"; otherwise this method only logs.
     */
    public static synchronized void initSDK(boolean isLandscape, int debug_mode, int screen, int toop, int gameId,
            String cpId, boolean isCreateFloatButton, boolean showExitWindow) {
        Log.d(TAG, "initSDK calling...");
        GameSdk.sGameInitialized = true;
        GameSdk.sServerId = String.valueOf(gameId);
        if (sSdkInitialized) {
            Log.d(TAG, "sdk already initialized, notify game now");
            Unity3DCallback.doInitResultCallback(sSdkInitResultCode, "init");
        } else {
            Log.d(TAG, "sdk not initialize yet");
        }
    }

    public static void isUCVip() {
        Log.d(TAG, "UCFIsUCVip calling...");
    }

    public static boolean joinQQGroup(String arg) {
        Log.d(TAG, "joinQQGroup calling...");
        return CgeSdk.getInstance().joinQQGroup(gameActivity, arg);
    }

    /**
     * Neither argument is forwarded; the only login parameter is the stored server id, which is
     * null if initSDK has not run. Failures are logged, not thrown.
     */
    public static void login(boolean createFloatButton, String arg1) {
        Log.d(TAG, "login calling...");
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("serverId", GameSdk.sServerId);
            CgeSdk.getInstance().login(gameActivity, map);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void logout() {
        Log.d(TAG, "logout calling...");
        try {
            CgeSdk.getInstance().logout(gameActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * zoneId is sent as both zone id and zone name, and no roleLevel or type key is added.
     */
    public static void notifyZone(String zoneId, String roleId, String roleName) {
        Log.d(TAG, "notifyZone calling...");
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("zoneId", zoneId);
            map.put("zoneName", zoneId);
            map.put("roleId", roleId);
            map.put("roleName", roleName);
            CgeSdk.getInstance().submitGameData(gameActivity, map);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Maps the game's payment arguments onto the key names used by CgeSdk purchase: the zone
     * arguments become server id and name, and exchange rate, balance, VIP level and party name
     * are fixed values. ChannelYJ.purchase parses price with Integer.parseInt, so there it must be
     * a whole number string such as "600".
     */
    public static void pay(boolean isLandscape, String price, String productId, String productName,
            String count, String roleId, String roleName, String zoneId, String zoneName,
            String roleLevel, String custom, String notifyUrl, String accountId,
            String sign) {
        Log.d(TAG, "pay calling...");
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("serverId", zoneId);
            map.put("serverName", zoneName);
            map.put("productId", productId);
            map.put("prodName", productName);
            map.put("prodDesc", productName);
            map.put("price", price);
            map.put("count", count);
            map.put("exchangeRate", "10");
            map.put("userBalance", "0");
            map.put("userVip", "0");
            map.put("roleId", roleId);
            map.put("roleName", roleName);
            map.put("roleLevel", roleLevel);
            map.put("rolePartyName", "no");
            map.put("custom", custom);
            map.put("notifyUrl", notifyUrl);
            map.put("accountId", accountId);
            // 签名
            map.put("sign", sign);
            CgeSdk.getInstance().purchase(gameActivity, map);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void setEvent(String eventId) {
        Log.d(TAG, "setEvent calling...");
        CgeSdk.getInstance().setEvent(eventId);
    }

    public static void setGameUserLoginResult(int errorCode, String reason) {
        Log.d(TAG, "setGameUserLoginResult calling");
    }

    public static void setLogLevel(int isDebug) {
        Log.d(TAG, "setLogLevel calling...");
    }

    public static void setLoginUISwitch(int statePortrait) {
        Log.d(TAG, "setLoginUISwitch calling...");
        Log.d(TAG, "loginUISwitch  is " + statePortrait);
    }

    public static void setOrientation(int orientation) {
        Log.d(TAG, "setOrientation calling...");
    }

    /**
     * The two float arguments are not used; only the flag decides between showing and hiding the
     * panel.
     */
    public static void showFloatButton(float arg0, float arg1, boolean showFloatButton) {
        Log.d(TAG, "showFloatButton calling...");
        if (showFloatButton) {
            CgeSdk.getInstance().showFloatingPanel(gameActivity);
        } else {
            CgeSdk.getInstance().hideFloatingPanel(gameActivity);
        }
    }

    /**
     * dataKey is not forwarded. If jsonStr does not parse, getMapForJson returns null and
     * submitGameData receives that null.
     */
    public static void submitExtendData(String dataKey, String jsonStr) {
        Log.d(TAG, "submitExtendData calling...");
        CgeSdk.getInstance().submitGameData(gameActivity, getMapForJson(jsonStr));
    }

    public static void uPointCharge() {
        Log.d(TAG, "uPointCharge calling...");
    }
}
