/*
 * The game implements this interface. The channel calls one method per result, passing the
 * CgeCallback value and a message, except on exit, which passes only its result.
 */
package com.peldevik.cge.sdk.api;

import com.peldevik.cge.sdk.callback.CgeCallback;

/**
 * What the game side hands CgeSdk.init to receive the SDK's results.
 */
public interface CgeSdkCallback {
    void onInitializedResult(CgeCallback.InitResult result, String message);

    void onLoginResult(CgeCallback.LoginResult result, String message);

    void onLogoutResult(CgeCallback.LogoutResult result, String message);

    void onSwitchAccountResult(CgeCallback.SwitchAccountResult result, String message);

    void onPurchaseResult(CgeCallback.PurchaseResult result, String message);

    /**
     * Shares PurchaseResult with onPurchaseResult.
     */
    void onPurchaseGetBalance(CgeCallback.PurchaseResult result, String message);

    void onExitResult(CgeCallback.ExitResult result);
}
