/*
 * Checks the launcher activity against the Unity player it hosts. Launch should put the player
 * fullscreen as the first content view and initialise the SDK. Lifecycle steps should reach both
 * the player and the channel, and input and window events should be injected into the player. What
 * reached each side is read from the log by tag.
 */
package com.draranix.sishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.branefen.unity3d.GameSdk;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

    @Test
    public void launchShowsThePlayerFullscreenAndInitialisesTheSdk() throws Exception {
        // Reset so this launch is the first init in the process and the SDK's result has to be
        // kept.
        GameSdk.sGameInitialized = false;
        GameSdk.sSdkInitialized = false;
        Activity activity = Launcher.launch().get();

        assertTrue(activity instanceof UnityPlayerNativeActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(UnityPlayer.currentActivity, activity);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At launch the analytics service is only told its report mode.
        assertEquals(Arrays.asList("setReportMode 2"), Launcher.logged("DCAgent"));
        // The game has not registered yet, so the init result is kept for initSDK.
        assertTrue(GameSdk.sSdkInitialized);
        assertEquals(0, GameSdk.sSdkInitResultCode);
    }

    @Test
    public void lifecycleReachesThePlayerAndTheChannel() throws Exception {
        ActivityController<? extends Activity> controller = Launcher.launch();
        Intent intent = new Intent("again");
        // After setup's create, start and resume, this walks through pause, stop, restart, resume,
        // a new intent, pause, stop and destroy.
        controller.pause().stop().restart().resume().newIntent(intent).pause().stop().destroy();

        // The player sees the resume from setup and the later resume, each pause, and quit on
        // destroy. Stop, restart and the new intent log nothing under Unity.
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "quit"),
                Launcher.logged("Unity"));
        // The channel logs every step except start, with onRestart coming before the second
        // resume.
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onRestart",
                "onResume", "onPause", "onStop", "onDestroy"), Launcher.logged("SFOnlineHelper"));
        // The activity adopts the new intent, so getIntent returns it.
        assertSame(intent, controller.get().getIntent());
    }

    @Test
    public void inputAndWindowEventsReachThePlayer() throws Exception {
        Activity activity = Launcher.launch().get();
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        // This constructor makes an ACTION_MULTIPLE event carrying the characters ab.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);

        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, up));
        // Only ACTION_MULTIPLE key events are handed on by dispatchKeyEvent.
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertFalse(activity.dispatchKeyEvent(down));
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);

        String[] expected = {"injectEvent " + touch, "injectEvent " + touch, "injectEvent " + down,
                "injectEvent " + up, "injectEvent " + multiple, "configurationChanged",
                "windowFocusChanged false"};
        // Finds the first injected event, skipping the launch's lines, then requires the rest in
        // order right after it; startsWith allows extra text after each.
        int at = Launcher.logged("Unity").indexOf(expected[0]);
        for (int i = 0; i < expected.length; i++) {
            assertTrue(expected[i], Launcher.logged("Unity").get(at + i).startsWith(expected[i]));
        }
    }
}
