/*
 * Runs one session by hand: launch, init, login as player1, choose a zone, pay for gems and exit,
 * with every log line printed.
 */
package com.draranix.sishen;

import cn.branefen.unity3d.GameSdk;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: launches the launcher activity, then plays the Unity game's part with the log on
 * the console. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // Robolectric copies each log line to this stream as well as keeping it.
        ShadowLog.stream = System.out;
        Launcher.launch();
        GameSdk.initSDK(true, 0, 0, 0, 1024, "1", false, false);
        // The player signs in on the channel's login screen.
        SFOnlineHelper.setAccount("player1", "Player One");
        GameSdk.login(false, "");
        GameSdk.notifyZone("1", "role1", "Hero");
        // Passes the signed-in user's id, read back through getSid.
        GameSdk.pay(true, "600", "gem60", "60 Gems", "1", "role1", "Hero", "1", "Zone 1", "10",
                "order-1", "http://localhost/notify", GameSdk.getSid(), "sign");
        GameSdk.exitSDK();
    }
}
