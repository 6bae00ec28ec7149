/*
 * Drives the static GameSdk calls the Unity game makes against a launched activity, with
 * SFOnlineHelper deciding who signs in and whether a payment is paid. Results are read back from
 * the log. Messages to the game appear under the tag Unity as "UnitySendMessage GameSdk." followed
 * by the method and the JSON, and channel calls appear under SFOnlineHelper. Each test starts from
 * reset init flags, a cleared account, a fresh launch and initSDK, so the init result is always
 * the first message.
 */
package cn.branefen.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.draranix.sishen.Launcher;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's calls, each through the launched activity as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Prefix of each logged message to the game; sent strips it, leaving the method name, a space
     * and the JSON.
     */
    private static final String SENT = "UnitySendMessage GameSdk.";
    /**
     * Success is code 0; the tests also show -1 for a failed login, -500 for a failed payment and
     * 1 for exit.
     */
    private static final String INIT_SUCCEEDED = "OnInitResult {\"code\":0,\"message\":\"init\"}";
    private static final String LOGGED_IN = "OnLoginResult {\"code\":0,\"message\":\"login\"}";
    private static final String LOGGED_OUT = "OnLogout {\"code\":0,\"message\":\"logout\"}";

    @Before
    public void launchAndRegister() throws Exception {
        // A fresh process: neither the game nor the SDK has initialised yet.
        GameSdk.sGameInitialized = false;
        GameSdk.sSdkInitialized = false;
        // Clears the account so no earlier test's user signs in; a login with no account fails.
        SFOnlineHelper.setAccount(null, null);
        Launcher.launch();
        GameSdk.initSDK(true, 0, 0, 0, 1024, "1", false, false);
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after each test in case a later test would
        // otherwise find payments succeeding.
        SFOnlineHelper.setPaidForTest(false);
    }

    /** What reached the game after its init result. */
    private static List<String> sent() {
        // logged returns a new list, so removing and rewriting entries here leaves the log as it
        // was.
        List<String> sent = Launcher.logged("Unity");
        sent.removeIf(message -> !message.startsWith(SENT));
        sent.replaceAll(message -> message.substring(SENT.length()));
        // Every test therefore also checks that a successful init result was the first message to
        // the game.
        assertEquals(INIT_SUCCEEDED, sent.remove(0));
        return sent;
    }

    private static void login(String userId) {
        // The account set here is the one the channel signs in on the next login.
        SFOnlineHelper.setAccount(userId, "Player " + userId);
        GameSdk.login(false, "");
    }

    @Test
    public void initResultReachesTheGameWhicheverFinishesFirst() throws Exception {
        // The SDK finished first at launch and initSDK replayed its result; now the game has
        // registered first, and the SDK's own init sends the result.
        GameSdk.sSdkInitialized = false;
        Launcher.launch();

        // Two init results in all: the one sent() removes came from initSDK's replay in setup, and
        // the one left came from this second launch.
        assertEquals(Arrays.asList(INIT_SUCCEEDED), sent());
    }

    @Test
    public void loginGivesTheUserToTheGetters() {
        // No account is set yet, so this first login fails with code -1 before u1 signs in.
        GameSdk.login(false, "");
        login("u1");

        assertEquals(Arrays.asList("OnLoginResult {\"code\":-1,\"message\":\"login\"}", LOGGED_IN),
                sent());
        assertEquals("u1", GameSdk.getSid());
        assertNotNull(GameSdk.getToken());
        // The extend value reported for this channel is yj.
        assertEquals("yj", GameSdk.getExtend());
    }

    @Test
    public void anotherUserSigningInIsAnAccountSwitch() {
        login("u1");
        String firstToken = GameSdk.getToken();
        // The same user again is a login, another user a switch reported as logout.
        login("u1");
        login("u2");

        assertEquals(Arrays.asList(LOGGED_IN, LOGGED_IN, LOGGED_OUT), sent());
        assertEquals("u2", GameSdk.getSid());
        // Switching users also gives the new user a new token.
        assertTrue(!firstToken.equals(GameSdk.getToken()));
    }

    @Test
    public void logoutRemovesTheUser() {
        login("u1");
        GameSdk.logout();

        assertEquals(Arrays.asList(LOGGED_IN, LOGGED_OUT), sent());
        assertNull(GameSdk.getSid());
        assertNull(GameSdk.getToken());
    }

    private static void pay(String price) {
        GameSdk.pay(true, price, "p1", "Gems", "1", "r1", "Bob", "z1", "Zone 1", "3", "custom-1",
                "http://localhost/notify", "a1", "sig");
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() {
        login("u1");
        pay("600");
        SFOnlineHelper.setPaidForTest(true);
        pay("600");
        // A price that is no whole number is caught in GameSdk.pay: nothing is billed.
        pay("6.00");

        // Every pay result carries price 0, count 0 and currency money, whatever price was asked;
        // only the code tells failure (-500) from success (0).
        String failed = "OnPayResult {\"code\":-500,\"message\":\"\",\"price\":0,\"count\":0,\"currency\":\"money\"}";
        String paid = "OnPayResult {\"code\":0,\"message\":\"\",\"price\":0,\"count\":0,\"currency\":\"money\"}";
        assertEquals(Arrays.asList(LOGGED_IN, failed, failed, paid), sent());
        // The failed parse of 6.00 leaves its message in the JNI_UCGameSdk log.
        assertTrue(Launcher.logged("JNI_UCGameSdk").contains("For input string: \"6.00\""));
    }

    @Test
    public void notifyZoneSendsRoleAndZoneToTheChannel() {
        GameSdk.notifyZone("z1", "r1", "Bob");

        List<String> logged = Launcher.logged("SFOnlineHelper");
        // notifyZone sends no level, which is logged as null, and passes the zone id as the zone
        // name too.
        assertTrue(logged.contains("setRoleData r1 Bob null z1 z1"));
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("setData null {\"roleId\":\"r1\","
                + "\"roleName\":\"Bob\",\"zoneId\":\"z1\",\"zoneName\":\"z1\"")));
    }

    @Test
    public void submitExtendDataSendsTheJsonAndPassesMalformedJsonOn() {
        GameSdk.submitExtendData("levelUp", "{not json");
        GameSdk.submitExtendData("levelUp",
                "{\"roleId\":\"r1\",\"roleName\":\"Bob\",\"roleLevel\":\"9\",\"zoneId\":\"z1\","
                + "\"zoneName\":\"Zone 1\",\"type\":\"levelUp\"}");

        List<String> logged = Launcher.logged("SFOnlineHelper");
        // Exactly one setData levelUp line is logged across both calls. The well-formed JSON also
        // yields role data with its level and zone name.
        assertEquals(1, logged.stream().filter(m -> m.startsWith("setData levelUp ")).count());
        assertTrue(logged.contains("setRoleData r1 Bob 9 z1 Zone 1"));
    }

    @Test
    public void exitWithNoExitPageGivesOne() {
        GameSdk.exitSDK();

        assertEquals(Arrays.asList("OnExitSDK {\"code\":1,\"message\":\"exit ui\"}"), sent());
    }

    @Test
    public void deviceIdIsTheDevicesOwn() {
        // Robolectric's settings are writable, so the test picks the id that getDeviceID must
        // return.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("a1b2c3", GameSdk.getDeviceID());
    }

    @Test
    public void setEventReachesTheAnalyticsService() {
        GameSdk.setEvent("level_up");

        assertTrue(Launcher.logged("DCAgent").contains("onEvent level_up"));
    }

    @Test
    public void getMapForJsonReadsFlatObjects() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "x");

        // Values come back as strings, so the number 1 reads as "1". An empty object gives an
        // empty map, while an array or null gives null.
        assertEquals(expected, GameSdk.getMapForJson("{\"a\":1,\"b\":\"x\"}"));
        assertEquals(Collections.emptyMap(), GameSdk.getMapForJson("{}"));
        assertNull(GameSdk.getMapForJson("[1]"));
        assertNull(GameSdk.getMapForJson(null));
    }

    @Test
    public void logOnlyCallsMakeNoSdkCall() {
        List<String> before = Launcher.logged("SFOnlineHelper");
        int logLines = Launcher.logged("JNI_UCGameSdk").size();
        GameSdk.createFloatButton();
        GameSdk.destroyFloatButton();
        GameSdk.enterUI("shop");
        GameSdk.enterUserCenter();
        GameSdk.getUCVipInfo();
        GameSdk.isUCVip();
        GameSdk.setGameUserLoginResult(0, "ok");
        GameSdk.setLogLevel(1);
        GameSdk.setLoginUISwitch(1);
        GameSdk.setOrientation(0);
        GameSdk.uPointCharge();

        // One line each, two for setLoginUISwitch.
        assertEquals(logLines + 12, Launcher.logged("JNI_UCGameSdk").size());
        // None of these calls reaches the channel or the game: the channel's log is unchanged and
        // nothing follows the init result.
        assertEquals(before, Launcher.logged("SFOnlineHelper"));
        assertEquals(Collections.emptyList(), sent());
    }
}
