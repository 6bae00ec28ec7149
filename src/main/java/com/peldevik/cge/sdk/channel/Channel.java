/*
 * Base for one login and payment channel. CgeSdk forwards the game's calls to the abstract methods
 * a subclass implements. The subclass reports back through the protected notify methods, which
 * forward to the CgeSdkCallback given to setCallback and keep the signed-in user that getUserInfo
 * returns. Lifecycle hooks do nothing by default. The floating panel is a single view, created on
 * the first show and then only toggled, always on the UI thread.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.peldevik.cge.sdk.api.CgeSdkCallback;
import com.peldevik.cge.sdk.callback.CgeCallback;
import com.peldevik.cge.sdk.info.CgeOrderInfo;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel: the calls CgeSdk forwards to it, and the notify methods through which the
 * channel reports each result to the CgeSdkCallback.
 */
public abstract class Channel {
    /**
     * Width and height in pixels, since FrameLayout.LayoutParams takes raw pixels, not
     * density-independent units.
     */
    private static final int FLOATING_PANEL_SIZE = 96;

    /**
     * Must be set before any notify method runs, as they all call it without a null check.
     */
    private CgeSdkCallback mCallback;
    /**
     * Set by login and account switch, cleared by logout; it is the only source of the user that
     * CgeSdk's getters read.
     */
    private CgeUserInfo mUserInfo;
    private boolean mChannelInitialized = false;
    /**
     * Created by the first show and reused afterwards, so repeated shows never add a second view.
     */
    private View mFloatingPanel;

    public abstract void exit(Activity activity);

    public abstract String getChannelId();

    public abstract String getChannelVersion();

    public abstract void init(Activity activity);

    public abstract boolean isNeedOrderId();

    public abstract boolean isNeedVerifyAccount();

    public abstract boolean isPurchaseNeedLogin();

    public abstract void login(Activity activity, Map<String, String> loginInfo);

    public abstract void logout(Activity activity);

    public abstract void onParseChannelParameters(JSONObject params) throws JSONException;

    public abstract void purchase(Activity activity, Map<String, String> purcInfo);

    protected abstract void onSubmitGameData(Activity activity, Map<String, String> inGameInfo);

    protected abstract void onSwitchAccount(Activity activity);

    public void setCallback(CgeSdkCallback callback) {
        mCallback = callback;
    }

    /** The signed-in user, or null. */
    public CgeUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void showFloatingPanel(final Activity activity) {
        // Views may only be touched on the UI thread; runOnUiThread runs the work at once when
        // already on it, otherwise it posts the work.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onShowFloatingPanel(activity);
            }
        });
    }

    public void hideFloatingPanel(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onHideFloatingPanel(activity);
            }
        });
    }

    /** A null map, such as one made from malformed JSON, reaches no channel. */
    public void submitGameData(Activity activity, Map<String, String> inGameInfo) {
        if (inGameInfo != null) {
            onSubmitGameData(activity, inGameInfo);
        }
    }

    /** Shows the SDK's floating panel, a small square at the left edge of the game. */
    protected void onShowFloatingPanel(Activity activity) {
        // addContentView places the panel over the existing content as a later sibling, so the
        // game view keeps index 0.
        if (mFloatingPanel == null) {
            mFloatingPanel = new View(activity);
            mFloatingPanel.setBackgroundColor(Color.rgb(0xff, 0x98, 0x00));
            activity.addContentView(mFloatingPanel, new FrameLayout.LayoutParams(
                    FLOATING_PANEL_SIZE, FLOATING_PANEL_SIZE, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        mFloatingPanel.setVisibility(View.VISIBLE);
    }

    protected void onHideFloatingPanel(Activity activity) {
        // Hiding before any show does nothing; GONE also takes the panel out of layout.
        if (mFloatingPanel != null) {
            mFloatingPanel.setVisibility(View.GONE);
        }
    }

    protected void setChannelInitialized(boolean initialized) {
        mChannelInitialized = initialized;
    }

    protected void notifyInitSucceed() {
        setChannelInitialized(true);
        mCallback.onInitializedResult(CgeCallback.InitResult.SUCCEED, "init succeed");
    }

    protected void notifyInitFailed(String message) {
        mCallback.onInitializedResult(CgeCallback.InitResult.FAILED, message);
    }

    /** Keeps the user; notify says whether the callback is told. */
    protected void notifyLoginSucceed(CgeUserInfo userInfo, boolean notify) {
        // The user is kept even when notify is false, so the getters change without the game being
        // told.
        mUserInfo = userInfo;
        if (notify) {
            // The user's id becomes the message. A null userInfo with notify true throws
            // NullPointerException here, after mUserInfo has already been set to null.
            mCallback.onLoginResult(CgeCallback.LoginResult.SUCCEED, userInfo.id);
        }
    }

    protected void notifyLoginFailed(String message) {
        mCallback.onLoginResult(CgeCallback.LoginResult.FAILED, message);
    }

    protected void notifySwitchAccountSucceed(CgeUserInfo userInfo, boolean notify) {
        mUserInfo = userInfo;
        if (notify) {
            mCallback.onSwitchAccountResult(CgeCallback.SwitchAccountResult.SUCCEED, userInfo.id);
        }
    }

    protected void notifyLogoutSucceed() {
        // Cleared before the callback, so getters called from inside it already return null.
        mUserInfo = null;
        mCallback.onLogoutResult(CgeCallback.LogoutResult.SUCCEED, "logout");
    }

    protected void notifyPurchaseFinished(CgeOrderInfo orderInfo, Map<String, String> purcInfo,
            boolean notify) {
        if (notify) {
            mCallback.onPurchaseResult(CgeCallback.PurchaseResult.SUCCEED, orderInfo.orderId);
        }
    }

    protected void notifyPurchaseFailed(String message) {
        mCallback.onPurchaseResult(CgeCallback.PurchaseResult.FAILED, message);
    }

    protected void notifyPurchaseCanceled() {
        mCallback.onPurchaseResult(CgeCallback.PurchaseResult.CANCELED, "canceled");
    }

    protected void notifyExitResult(CgeCallback.ExitResult result, String message) {
        mCallback.onExitResult(result);
    }
}
