/*
 * Robolectric tests that start MainActivity, call JSBridge's static methods and then check the
 * tracking and script logs, the game preferences, window flags and started intents. Each test
 * starts the activity through StartTest's helpers. After each bridge call it runs idle() so that
 * work posted to the main looper has finished before asserting. The js() log keeps every script
 * call of the test, so later checks count calls made since the start, not since the previous step.
 * setForeground fixes the process importance that the lifecycle test depends on, and engine()
 * reaches the GameEngine kept on the game view.
 */
package game;

import static game.StartTest.idle;
import static game.StartTest.js;
import static game.StartTest.logs;
import static game.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.commonsdk.UMConfigure;
import com.xiaowanzi.fkddx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import layaair.game.Market.GameEngine;

/** Start and lifecycle, account, storage and info, agreements. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Expects the game view to be child 0 of game_layout, with its GameEngine stored as that
     * view's tag, the same layout StartTest's layout test checks.
     */
    private static GameEngine engine(MainActivity activity) {
        return (GameEngine) ((android.view.ViewGroup) activity.findViewById(R.id.game_layout)).getChildAt(0).getTag();
    }

    /**
     * Makes ActivityManager report exactly one running process for this app, either foreground or
     * cached, so any foreground check in the app sees the answer chosen here.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Android names the app's process after its package; Robolectric leaves the name empty
        GameApplication.getInstance().getApplicationInfo().processName = GameApplication.getInstance().getPackageName();
        // The entry gets the same name as the application info, so a lookup of this app's process
        // by name finds it.
        info.processName = GameApplication.getInstance().getPackageName();
        // Cached importance stands for an app sent to the background; foreground for one still in
        // front of the user.
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(GameApplication.getInstance().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(info));
    }

    /**
     * Each lifecycle step must reach the engine's state, but script messages start only after
     * login, and the splash pair is sent only when the app has really left the foreground.
     */
    @Test
    public void lifecycleReachesEngineAndTellsJsOfBackgroundOnlyAfterTheGameLoaded() {
        // setup() runs create, start and resume; the two idles then let posted work and the
        // delayed engine start finish, as StartTest.start does without its EventBus cleanup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartTest.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        MainActivity activity = controller.get();
        // During start the tracking setup logs its init call with the placeholder key and channel.
        assertTrue(logs("Tracking").contains("init YOUR_REYUN_APPKEY YOUR_REYUN_CHANNEL"));
        GameEngine engine = engine(activity);

        // before login: to the background and back says nothing
        setForeground(false);
        // Even with the app in the background, no script call is expected before login, so js()
        // stays empty through the stop and restart.
        controller.pause().stop();
        assertEquals("paused", engine.getState());
        controller.restart().resume();
        assertEquals("running", engine.getState());
        assertTrue(js().isEmpty());

        // After login the script log must hold check 1 from the login, then splash 1 on going to
        // the background and splash 0 on coming back, in that order.
        JSBridge.login();
        idle();
        controller.pause().stop();
        controller.restart().resume();
        assertEquals(Arrays.asList("natvieCallJs('check','1')", "natvieCallJs('splash','1')",
                "natvieCallJs('splash','0')"), js());

        // stopped while still in the foreground (another activity of the app on top): no splash
        setForeground(true);
        // With the app still in the foreground, a full stop and restart adds nothing: the count
        // stays at the three calls above.
        controller.pause().stop().restart().resume();
        assertEquals(3, js().size());

        // destroy must carry the engine through to its destroyed state.
        controller.pause().stop().destroy();
        assertEquals("destroyed", engine.getState());
    }

    /**
     * The first plain login reports check 1, hides the splash and leaves the uid empty with login
     * type 0. The guest login sets a non-empty uid and type 2, and it and the repeated login each
     * report check 0.
     */
    @Test
    public void accountJobs() {
        MainActivity activity = start();
        JSBridge.login();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertEquals("", JSBridge.getUid());
        assertEquals("0", JSBridge.loginType());

        JSBridge.loginGuest();
        idle();
        String guest = JSBridge.getUid();
        assertFalse(guest.isEmpty());
        assertEquals("2", JSBridge.loginType());
        JSBridge.login();
        idle();
        assertEquals(Arrays.asList("natvieCallJs('check','1')", "natvieCallJs('check','0')",
                "natvieCallJs('check','0')"), js());

        // WeChat profile keys, as the WeChat login stores them
        activity.getSharedPreferences("game", 0).edit().putString("name", "Ann").putString("avatar", "http://a/1.png")
                .putString("sex", "2").putString("wx_unionid", "u1").putString("wx_openid", "o1")
                .putInt("updateInfo", 1).commit();
        // The getters read the keys written straight into the game preferences above, with no
        // login call in between.
        assertEquals("Ann", JSBridge.loginName());
        assertEquals("http://a/1.png", JSBridge.getAvatar());
        assertEquals("2", JSBridge.getGender());
        assertEquals("u1", JSBridge.getWXUnionID());
        assertEquals("o1", JSBridge.getWXOpenID());
        // The first read returns the stored 1 and the second returns 0, so reading the flag clears
        // it.
        assertEquals(1, JSBridge.updateUserInfo());
        assertEquals(0, JSBridge.updateUserInfo());
    }

    /**
     * The device ID from getIDFA is stable across calls and becomes the uid of the device-account
     * login. Two such logins must give exactly one register entry for it but at least two login
     * entries.
     */
    @Test
    public void deviceAccountRegistersWithReyunOnlyTheFirstTime() {
        start();
        String idfa = JSBridge.getIDFA();
        assertFalse(idfa.isEmpty());
        assertEquals(idfa, JSBridge.getIDFA());

        JSBridge.loginGuest2();
        JSBridge.loginGuest2();
        idle();
        assertEquals(idfa, JSBridge.getUid());
        assertEquals(1, logs("Tracking").stream().filter(("register " + idfa)::equals).count());
        assertTrue(logs("Tracking").stream().filter(("login " + idfa)::equals).count() >= 2);
        // Each device-account login reports check 0 to the scripts.
        assertEquals(Arrays.asList("natvieCallJs('check','0')", "natvieCallJs('check','0')"), js());
    }

    @Test
    public void storageAndInfo() {
        MainActivity activity = start();
        // A missing key reads back as an empty string. A second setItem overwrites the first, and
        // the value sits in the game preferences under the key with a game_ prefix, so best is
        // stored as game_best.
        assertEquals("", JSBridge.getItem("best"));
        JSBridge.setItem("best", "42");
        JSBridge.setItem("best", "43");
        assertEquals("43", JSBridge.getItem("best"));
        assertEquals("43", activity.getSharedPreferences("game", 0).getString("game_best", null));
        assertEquals("1.0.0", JSBridge.getVersion());
        assertNotEquals("unknown", JSBridge.getRyDeviceId());

        // haveWeChat gives 0 until a package with that name is installed in the shadow package
        // manager, then 1.
        assertEquals(0, JSBridge.haveWeChat());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertEquals(1, JSBridge.haveWeChat());

        // trackingPay must log a payment with alipay, CNY and the amount as a float, so "6"
        // becomes 6.0. firstEnterGame logs event_1 only when its argument is true.
        JSBridge.trackingPay("t1", "6");
        JSBridge.umLog("level_1");
        JSBridge.firstEnterGame(false);
        idle();
        assertFalse(logs("Tracking").contains("event event_1"));
        JSBridge.firstEnterGame(true);
        idle();
        assertTrue(logs("Tracking").contains("event event_1"));
        assertTrue(logs("Tracking").contains("payment t1 alipay CNY 6.0"));

        // The keep-screen-on flag is set and cleared on the main thread, hence the idle before
        // each check. The mask isolates that one bit from the window's other flags.
        JSBridge.screenIsAlwaysOn(true);
        idle();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        JSBridge.screenIsAlwaysOn(false);
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    /**
     * getPlatform maps the channel name to a number: official gives 29 and toutiao gives 1.
     * sChannel is static and outlives this test, so it is set back to official at the end.
     */
    @Test
    public void platformFollowsTheUmengChannel() {
        start();
        assertEquals("official", UMConfigure.sChannel);
        assertEquals(29, JSBridge.getPlatform());
        UMConfigure.sChannel = "toutiao";
        assertEquals(1, JSBridge.getPlatform());
        UMConfigure.sChannel = "official";
    }

    /**
     * Both agreement screens open FragmentsActivity. Started intents are taken most recent first,
     * so the privacy intent, started last, comes out first.
     */
    @Test
    public void agreementsAndFinish() {
        MainActivity activity = start();
        JSBridge.showUserContract();
        JSBridge.showUserPrivacy();
        idle();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        Intent contract = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentsActivity.class.getName(), contract.getComponent().getClassName());
        FragmentsActivity shown = Robolectric.buildActivity(FragmentsActivity.class, privacy).setup().get();
        // The privacy screen must show its title in the system title view and the user_privacy
        // text as its body.
        assertEquals("隐私协议", ((TextView) shown.findViewById(android.R.id.title)).getText().toString());
        assertEquals(shown.getString(R.string.user_privacy),
                ((TextView) shown.findViewById(android.R.id.text1)).getText().toString());
        shown = Robolectric.buildActivity(FragmentsActivity.class, contract).setup().get();
        assertEquals(shown.getString(R.string.user_contract),
                ((TextView) shown.findViewById(android.R.id.text1)).getText().toString());

        // finishApp does its work on the main thread; after the idle the activity must be
        // finishing.
        JSBridge.finishApp();
        idle();
        assertTrue(activity.isFinishing());
    }
}
