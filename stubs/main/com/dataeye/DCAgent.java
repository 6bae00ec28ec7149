/*
 * Stand-in for the app's analytics service agent (com.dataeye.DCAgent). The service is not
 * rebuilt: each call is logged under the tag "DCAgent".
 */
package com.dataeye;

import android.util.Log;

public class DCAgent {
    private static final String TAG = "DCAgent";

    public static void setReportMode(int mode) {
        Log.i(TAG, "setReportMode " + mode);
    }

    public static void onEvent(String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
