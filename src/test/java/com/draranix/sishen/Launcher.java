/*
 * Test helper that starts the app's launcher activity as Android would, and reads Robolectric's
 * captured log by tag.
 */
package com.draranix.sishen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the manifest's launcher activity the way Android does, and reads the log. */
public final class Launcher {
    private Launcher() {
    }

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry picks the activity. Without one the intent is null and
        // launch throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume, and makes the activity visible.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** The messages logged under the tag so far, oldest first. */
    public static List<String> logged(String tag) {
        // A fresh list on each call, so callers may edit it without touching the log.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
