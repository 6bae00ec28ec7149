/*
 * Checks through GameSdk that the floating panel appears, hides and reappears as one view added to
 * the activity's content.
 */
package cn.branefen.unity3d;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draranix.sishen.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alone in its class: GameSdk uses the activity of the first launch in the JVM. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    @Test
    public void showFloatButtonShowsAndHidesTheFloatingPanel() throws Exception {
        Activity activity = Launcher.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Under Robolectric the test runs on the main thread, so work passed to runOnUiThread runs
        // at once and the view is there to check.
        GameSdk.showFloatButton(0, 0, true);
        // Two children: the player view first and the panel added after it.
        assertEquals(2, content.getChildCount());
        View panel = content.getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());

        GameSdk.showFloatButton(0, 0, false);
        assertEquals(View.GONE, panel.getVisibility());
        GameSdk.showFloatButton(0, 0, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, content.getChildCount());
    }
}
