/*
 * Delivers SDK results to the Unity game. Each do…Callback builds a JSON object through result,
 * which starts with code and message, and adds any extra fields. It then hands the object to send,
 * which calls UnitySendMessage on the GAME_OBJECT object with the callback's method name and the
 * JSON as text.
 */
package cn.branefen.unity3d;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's results to the game: each callback calls one method of the game object
 * GAME_OBJECT through UnityPlayer.UnitySendMessage, with its arguments in one JSON message.
 */
public class Unity3DCallback {
    private static final String TAG = "Unity3DCallback";
    private static final String GAME_OBJECT = "GameSdk";

    public static void doInitResultCallback(int code, String message) {
        send("OnInitResult", result(code, message));
    }

    public static void doLoginResultCallback(int code, String message) {
        send("OnLoginResult", result(code, message));
    }

    public static void doLogoutCallback(int code, String message) {
        send("OnLogout", result(code, message));
    }

    public static void doExitSDKCallback(int code, String message) {
        send("OnExitSDK", result(code, message));
    }

    public static void doPayCallback(int code, String message, float price, int count,
            String currency) {
        JSONObject json = result(code, message);
        try {
            // JSONObject.put rejects a NaN or infinite price with JSONException. The exception is
            // logged and count and currency are skipped, but code and message still reach the
            // game.
            json.put("price", price);
            json.put("count", count);
            json.put("currency", currency);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        send("OnPayResult", json);
    }

    private static JSONObject result(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // Putting a null message removes the key, so the game then gets only the code.
            json.put("message", message);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return json;
    }

    private static void send(String method, JSONObject json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, json.toString());
    }
}
