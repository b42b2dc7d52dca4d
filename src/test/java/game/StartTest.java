package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaowanzi.fkddx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts MainActivity as Android does and lets the delayed engine start run. */
    static MainActivity start() {
        // EventBus outlives a test: an earlier test's activity must not answer this one's events
        if (JSBridge.mMainActivity != null && EventBus.getDefault().isRegistered(JSBridge.mMainActivity)) {
            EventBus.getDefault().unregister(JSBridge.mMainActivity);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Lets background work (web requests, downloads, image loads) finish: at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The shown view with that text under root, as a user sees it. */
    static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap on the shown view with that text. */
    static void tap(android.app.Activity activity, String text) {
        assertTrue(text, find(activity.getWindow().getDecorView(), text).performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-ins logged under tag: the engine's scripts ("ConchJNI"), Reyun's calls. */
    static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    static List<String> js() {
        return logs(ConchJNI.TAG);
    }

    @Test
    public void gameViewSitsInGameLayoutWithTheAdContainersOverIt() {
        MainActivity activity = start();

        FrameLayout gameLayout = activity.findViewById(R.id.game_layout);
        View gameView = gameLayout.getChildAt(0);
        GameEngine engine = (GameEngine) gameView.getTag();
        assertEquals(activity.getString(R.string.gameURL), engine.getOption("gameUrl"));
        assertEquals("running", engine.getState());

        // the ad containers are laid over the game: later in the same parent
        ViewGroup overlay = (ViewGroup) activity.findViewById(R.id.banner_container).getParent();
        ViewGroup parent = (ViewGroup) overlay.getParent();
        View gameBranch = gameLayout;
        while (gameBranch.getParent() != parent) {
            gameBranch = (View) gameBranch.getParent();
        }
        assertTrue(parent.indexOfChild(overlay) > parent.indexOfChild(gameBranch));
        for (int id : new int[]{R.id.banner_container, R.id.splash_container, R.id.native_banner_container, R.id.ad_splash_container}) {
            assertSame(overlay, activity.findViewById(id).getParent());
        }
        assertSame(activity.getAdUtil(), JSBridge.mMainActivity.getAdUtil());
    }
}
