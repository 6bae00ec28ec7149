/*
 * Checks that joinQQGroup returns false when nothing handles QQ's join-group view. Once an app is
 * registered for that view, it returns true and starts the view with the key appended.
 */
package cn.branefen.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.draranix.sishen.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alone in its class: GameSdk uses the activity of the first launch in the JVM. */
@RunWith(RobolectricTestRunner.class)
public class JoinQQGroupTest {

    @Test
    public void joinQQGroupStartsQQsViewWhenAnAppTakesIt() throws Exception {
        Launcher.launch();
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which joinQQGroup turns into false.
        shadowOf(app).checkActivities(true);

        // No app takes the view.
        assertFalse(GameSdk.joinQQGroup("k1"));

        // QQ is installed and takes its join-group view.
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "JumpActivity";
        // Registered for the exact view intent with key k2, so only a URI built as the SDK's
        // prefix plus k2 resolves; this string must match that prefix.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm"
                        + "%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk2")), qq);

        assertTrue(GameSdk.joinQQGroup("k2"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The key comes last in the data, unencoded.
        assertTrue(started.getDataString().endsWith("k%3Dk2"));
    }
}
