/*
 * Lazily builds one SDK object that owns a single channel and relays the game's calls to it. init
 * must come first: it stores the activity, creates the channel, hands it the callback and feeds it
 * the parameters read from the assets. onCreate then starts the channel only if that parsing
 * succeeded. Every other lifecycle, account, payment and panel call is forwarded unchanged to the
 * same channel, and the user getters read the user that channel keeps.
 */
package com.peldevik.cge.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.dataeye.DCAgent;
import com.peldevik.cge.sdk.callback.CgeCallback;
import com.peldevik.cge.sdk.channel.Channel;
import com.peldevik.cge.sdk.channel.ChannelYJ;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: creates the channel with its parameters and forwards each call and
 * lifecycle event to it.
 */
public class CgeSdk {
    private static final String TAG = "CgeSdk";
    /** The channel's parameters, shipped in the assets. */
    private static final String CHANNEL_PARAMS_FILE = "cge_channel.json";
    /** QQ's view that joins the group whose key follows. */
    private static final String QQ_JOIN_GROUP_URI =
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static CgeSdk sInstance;

    private Activity mActivity;
    private Channel mChannel;
    /**
     * Gate between init and onCreate: it is set only when the parameter file parsed, so a channel
     * left without parameters is never initialised.
     */
    private boolean mParamsParsed = false;

    public static synchronized CgeSdk getInstance() {
        if (sInstance == null) {
            sInstance = new CgeSdk();
        }
        return sInstance;
    }

    /**
     * Creates the channel and parses its parameters; a file that fails to parse reports init
     * failed, and the channel is then not initialised.
     */
    public void init(Activity activity, CgeSdkCallback callback) {
        mActivity = activity;
        // A second init replaces the channel, and with it any user the previous channel kept.
        mChannel = new ChannelYJ();
        mChannel.setCallback(callback);
        try {
            mChannel.onParseChannelParameters(new JSONObject(readAsset(activity, CHANNEL_PARAMS_FILE)));
            mParamsParsed = true;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "channel parameters: " + e.getMessage(), e);
            mParamsParsed = false;
            // Reported here directly, because without parameters the channel's own init never runs
            // and would send no result.
            callback.onInitializedResult(CgeCallback.InitResult.FAILED, e.getMessage());
        }
    }

    /**
     * Reads the whole asset into memory in 4 KiB chunks and decodes it as UTF-8. A missing file
     * throws IOException, which init turns into a failed init. try-with-resources closes the
     * stream even when reading fails.
     */
    private static String readAsset(Activity activity, String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public void onCreate(Activity activity) {
        // Before init, or after a failed parse, mParamsParsed is false and nothing is started.
        if (mParamsParsed) {
            mChannel.init(activity);
        }
    }

    /**
     * This and the other forwards run whether or not parsing succeeded, so the channel gets
     * lifecycle events even when it was never initialised. They do need init to have created the
     * channel.
     */
    public void onPause(Activity activity) {
        mChannel.onPause(activity);
    }

    public void onResume(Activity activity) {
        mChannel.onResume(activity);
    }

    public void onStart(Activity activity) {
        mChannel.onStart(activity);
    }

    public void onStop(Activity activity) {
        mChannel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mChannel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mChannel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mChannel.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        mChannel.exit(activity);
    }

    public void login(Activity activity, Map<String, String> loginInfo) {
        mChannel.login(activity, loginInfo);
    }

    public void logout(Activity activity) {
        mChannel.logout(activity);
    }

    public void purchase(Activity activity, Map<String, String> purcInfo) {
        mChannel.purchase(activity, purcInfo);
    }

    public void submitGameData(Activity activity, Map<String, String> inGameInfo) {
        mChannel.submitGameData(activity, inGameInfo);
    }

    public void showFloatingPanel(Activity activity) {
        mChannel.showFloatingPanel(activity);
    }

    public void hideFloatingPanel(Activity activity) {
        mChannel.hideFloatingPanel(activity);
    }

    /**
     * Null before any login, and again after a logout, because the channel clears its user then.
     */
    public String getUserId() {
        CgeUserInfo user = mChannel.getUserInfo();
        return user == null ? null : user.id;
    }

    public String getUserToken() {
        CgeUserInfo user = mChannel.getUserInfo();
        return user == null ? null : user.token;
    }

    public String getUserExtend() {
        CgeUserInfo user = mChannel.getUserInfo();
        return user == null ? null : user.extend;
    }

    /** The device's own id (Android's ANDROID_ID). */
    public String getDeviceID() {
        // Reads through the activity kept by init, so init must have run first.
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Starts QQ's join-group view for the key; false when no app takes it. */
    public boolean joinQQGroup(Activity activity, String key) {
        // The key is appended as is, with no URL encoding, after the already encoded prefix.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_JOIN_GROUP_URI + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "joinQQGroup: " + e.getMessage());
            return false;
        }
    }

    /** Reports the game's event to the analytics service. */
    public void setEvent(String eventId) {
        DCAgent.onEvent(eventId);
    }
}
