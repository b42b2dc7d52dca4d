/*
 * Robolectric tests for APK download and install, the update check, sounds and music, with
 * SoundPool shadowed by ShadowAssetSoundPool so that assets loaded through descriptors get path
 * keys. Files are served at URLs from WeChatHost.url. Downloads and file-backed sounds finish off
 * the main thread, so the tests poll with waitFor, which sleeps and idles the main looper until
 * its condition holds, for about 10 s at most. Private fields of the sound helper are read by
 * reflection, which ties these tests to the names mSoundPool, mMusicPool and mLoopMusics. A sound
 * shows as played only after the test reports its load as finished.
 */
package game;

import static game.StartTest.idle;
import static game.StartTest.start;
import static game.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.xiaowanzi.fkddx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import layaair.game.config.config;

/** Downloads, update check, sound and music. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetSoundPool.class)
public class DownloadSoundTest {

    /**
     * Reads a field declared by the owner's own class; an inherited field is not found and raises
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Returns null once the helper has released that pool, which the music test checks after
     * stopping.
     */
    private static SoundPool pool(MainActivity activity, String name) throws Exception {
        return (SoundPool) field(activity.getSoundUtil(), name);
    }

    /**
     * Opens click.ogg from the assets only to build its shadow key from the descriptor's start
     * offset; try-with-resources closes the descriptor again.
     */
    private static String clickKey() throws Exception {
        try (AssetFileDescriptor click = GameApplication.getInstance().getAssets().openFd("click.ogg")) {
            return ShadowAssetSoundPool.key(click);
        }
    }

    /** Android finishing the load of path: true once it has been played. */
    private static boolean playedWhenLoaded(SoundPool pool, String path) {
        // The shadow throws IllegalArgumentException for a path that has no load yet, so returning
        // false lets waitFor poll again until the download has reached the pool.
        try {
            shadowOf(pool).notifyPathLoaded(path, true);
        } catch (IllegalArgumentException notLoadedYet) {
            return false;
        }
        return shadowOf(pool).wasPathPlayed(path);
    }

    @Test
    public void showStoreDownloadsWithProgressAndInstalls() throws Exception {
        MainActivity activity = start();
        // An empty link only shows a toast and starts nothing.
        JSBridge.showStore("");
        idle();
        assertEquals("下载链接为空！", ShadowToast.getTextOfLatestToast());

        // A 400000-byte body is served; its length is compared with the saved file at the end.
        byte[] apk = new byte[400000];
        WeChatHost.serve(Map.of("/g.apk", apk));
        boolean notified = false;
        activity.downLoadApk(WeChatHost.url("/g.apk"), true);
        // one main-thread task at a time, to see the notification between start and end
        for (int i = 0; i < 2000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            // Each round sleeps 5 ms so the download thread can advance, for up to 2000 rounds or
            // about 10 s, and the loop ends early once the install intent has been started.
            Thread.sleep(5);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            notified |= shadowOf(activity.notificationManager).getNotification(111) != null;
        }
        // Notification 111 must have been seen at some point during the download and be gone once
        // the install has started.
        assertTrue(notified);
        assertNull(shadowOf(activity.notificationManager).getNotification(111));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog must end at 100 and be dismissed.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's file provider under the download path, with the
        // package-archive MIME type.
        assertEquals("content://com.xiaowanzi.fkddx.fileprovider/download/g.apk", install.getDataString());
        assertEquals(apk.length, new File(activity.getExternalFilesDir("download"), "g.apk").length());

        // a failed download: the notification goes, nothing is installed
        JSBridge.showStore(WeChatHost.url("/missing.apk"));
        // Waits until three toasts have been shown in all, the latest being the download-start
        // message. The sleep and idle then let the failing request end before the checks.
        waitFor(() -> "开始下载游戏...".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 3);
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(activity.notificationManager).getNotification(111));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Calling downLoadApk directly for the missing file must bring up a progress dialog other
        // than the earlier one and end with it dismissed.
        activity.downLoadApk(WeChatHost.url("/missing.apk"), true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * An OK update-check result rebuilds the layout: both game_layout and the game view inside it
     * must be new objects.
     */
    @Test
    public void updateCheckStartsTheEngineAgainOrAsksForTheNetwork() {
        MainActivity activity = start();
        ViewGroup gameLayout = activity.findViewById(R.id.game_layout);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        assertNotSame(gameLayout, activity.findViewById(R.id.game_layout));
        assertNotSame(gameLayout.getChildAt(0), ((ViewGroup) activity.findViewById(R.id.game_layout)).getChildAt(0));

        // the engine's own check, when the ini asks for it: 1 up to date, 0 an update is needed
        List<Integer> answers = new ArrayList<>();
        // init reads key=value lines. With IsHandleUpdateAPK set, an ApkVersion equal to the app's
        // 1.0.0 answers 1 and 1.0.1 answers 0, each sent to the callback once.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nApkVersion=1.0.0".getBytes()));
        activity.checkApkUpdate(activity, answers::add);
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nApkVersion=1.0.1".getBytes()));
        activity.checkApkUpdate(activity, answers::add);
        assertEquals(Arrays.asList(1, 0), answers);

        // With no active network, the same result shows a dialog. Its positive button opens
        // wireless settings for a result and its negative button finishes the activity.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(offline).getTitle().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // A second result raises the dialog again so the negative button can be tried.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * An empty name with "1" only vibrates, for 500 ms. click.ogg is loaded but not played until
     * its load is reported. It then plays once for the earlier request and once for the new one:
     * two playbacks.
     */
    @Test
    public void soundLoadsOncePlaysWhenLoadedAndVibrates() throws Exception {
        MainActivity activity = start();
        SoundPool sounds = pool(activity, "mSoundPool");
        String click = clickKey();
        JSBridge.playSound("", "1");
        JSBridge.playSound("click.ogg", "0");
        idle();
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(shadowOf(sounds).wasPathPlayed(click));
        shadowOf(sounds).notifyPathLoaded(click, true);
        JSBridge.playSound("click.ogg", "0");
        idle();
        assertEquals(2, shadowOf(sounds).getPathPlaybacks(click).size());

        // a URL is downloaded, then played from the file
        WeChatHost.serve(Map.of("/s.ogg", new byte[]{1, 2, 3}));
        // The URL's file lands in the app's downloads directory; the wait needs exactly one file
        // there and its load to end in a play.
        JSBridge.playSound(WeChatHost.url("/s.ogg"), "0");
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1
                && playedWhenLoaded(sounds, dir.listFiles()[0].getAbsolutePath()));
    }

    /**
     * Builds the activity directly and keeps the controller, so the test can pause and stop it at
     * the end.
     */
    @Test
    public void musicLoopsUntilStoppedAndPlaysAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity activity = controller.get();
        String click = clickKey();
        // The empty name is ignored. Loop -1 asks for endless looping, which the first playback
        // must carry.
        JSBridge.playMusic("", "-1");
        JSBridge.playMusic("click.ogg", "-1");
        idle();
        SoundPool music = pool(activity, "mMusicPool");
        // Waits until the helper has recorded click.ogg among its looping tracks. Reflection
        // errors become assertion errors because a BooleanSupplier cannot throw checked
        // exceptions.
        waitFor(() -> {
            try {
                return ((Map<?, ?>) field(activity.getSoundUtil(), "mLoopMusics")).containsKey("click.ogg");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(music).notifyPathLoaded(click, true);
        assertEquals(-1, shadowOf(music).getPathPlaybacks(click).get(0).loop);
        // stopMusic must drop the music pool, leaving the field null.
        JSBridge.stopMusic();
        idle();
        assertNull(pool(activity, "mMusicPool"));

        // played once, then a URL downloaded to a file, and stopped with the activity
        WeChatHost.serve(Map.of("/m.ogg", new byte[]{1, 2, 3}));
        // After the stop a fresh pool is made: click.ogg plays with loop 0 once loaded, and the
        // downloaded file plays from the downloads directory.
        JSBridge.playMusic("click.ogg", "0");
        JSBridge.playMusic(WeChatHost.url("/m.ogg"), "0");
        idle();
        SoundPool again = pool(activity, "mMusicPool");
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        waitFor(() -> playedWhenLoaded(again, click) && dir.listFiles() != null && dir.listFiles().length == 1
                && playedWhenLoaded(again, dir.listFiles()[0].getAbsolutePath()));
        assertEquals(0, shadowOf(again).getPathPlaybacks(click).get(0).loop);
        // Pausing and stopping the activity also releases the music pool.
        controller.pause().stop();
        assertNull(pool(activity, "mMusicPool"));
    }
}
