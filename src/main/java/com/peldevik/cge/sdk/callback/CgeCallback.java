/*
 * Groups the result enums passed to CgeSdkCallback; the private constructor keeps this holder from
 * being instantiated.
 */
package com.peldevik.cge.sdk.callback;

/**
 * The results that the SDK reports to its CgeSdkCallback.
 */
public final class CgeCallback {
    public enum InitResult {
        SUCCEED, FAILED
    }

    public enum LoginResult {
        SUCCEED, CANCELED, FAILED
    }

    public enum LogoutResult {
        /**
         * Logout and account switch can only report success.
         */
        SUCCEED
    }

    public enum SwitchAccountResult {
        SUCCEED
    }

    public enum PurchaseResult {
        SUCCEED, CANCELED, FAILED
    }

    public enum ExitResult {
        QUIT, NO_EXIT_PAGE
    }

    private CgeCallback() {
    }
}
