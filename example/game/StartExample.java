package game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import layaair.game.browser.ConchJNI;

/**
 * The start: Android launches MainActivity, then this plays the game's JS. It reads the file
 * named by -Dcalls, one bridge call a line ("name arg arg ..."; "" is an empty argument), calls
 * that static method of JSBridge with the arguments converted to its parameter types, lets the
 * main thread run, and prints the return value, each script the engine received, each toast and
 * each activity started. "tap TEXT" clicks the shown view with that text instead (a user's tap,
 * e.g. on an ad's 关闭).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int scripts = 0;
        String toast = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if ("tap".equals(words[0])) {
                tap(activity.getWindow().getDecorView().getRootView(), line.trim().substring(4));
            } else {
                call(words);
            }
            // the main thread runs on (ads answer later, a splash ad shows for seconds) while
            // background work (downloads, web requests) gets real time
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ConchJNI.TAG);
            for (; scripts < logs.size(); scripts++) {
                System.out.println("  js: " + logs.get(scripts).msg);
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("  toast: " + toast);
            }
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("  started: " + started);
            }
        }
    }

    private static void call(String[] words) throws Exception {
        Method method = find(words[0], words.length - 1);
        Object[] args = new Object[words.length - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = convert(method.getParameterTypes()[i], "\"\"".equals(words[i + 1]) ? "" : words[i + 1]);
        }
        Object result = method.invoke(null, args);
        if (method.getReturnType() != void.class) {
            System.out.println("  returns " + result);
        }
    }

    private static boolean tap(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Method find(String name, int count) {
        for (Method method : JSBridge.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new IllegalArgumentException("JSBridge has no " + name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }
}
