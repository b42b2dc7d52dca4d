/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for sharing a web page to
 * WeChat, cropped screenshots and saving to the public Pictures folder. WeChatHost serves images
 * and reports the intent sent to WeChat, which sentMessage turns back into a SendMessageToWX
 * request. MainActivity hands screenshots to ScreenShotActivity by intent. screenshot() runs that
 * activity the way Android would, so that its capture, save and share take place. album() lists
 * the saved pictures sorted by path, and the tests take its last entry as the new picture.
 */
package game;

import static game.StartTest.idle;
import static game.StartTest.start;
import static game.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.TorriNia.game.screenshot.ScreenShotActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** Share, screenshot and save-to-album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Rebuilds the request from the extras of the intent that WeChatHost reports as sent.
     */
    private static SendMessageToWX.Req sentMessage() {
        Intent sent = WeChatHost.sent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.getExtras());
        return req;
    }

    /** Runs the ScreenShotActivity that MainActivity started, as Android would. */
    private static ScreenShotActivity screenshot(MainActivity activity) {
        // Fails unless the next started activity is ScreenShotActivity; setup then runs create,
        // start and resume on it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();
    }

    private static File[] album() {
        // The Pictures folder may not exist yet, in which case listFiles returns null and an empty
        // array is used instead.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    @Test
    public void shareWithImageSendsWeChatAWebPageWithA100x100Thumbnail() throws Exception {
        MainActivity activity = start();
        // Without WeChat installed, a toast says so at once, before any idle, and nothing is sent.
        JSBridge.appShappShareare("T", "tips", "http://game/page", "http://img/a.png", "");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(WeChatHost.sent());

        WeChatHost.install();
        // A real 200x150 PNG is served so the thumbnail step has something to decode and scale;
        // the result must be 100x100 even though the source is not square.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        WeChatHost.serve(Map.of("/a.png", png.toByteArray()));
        JSBridge.appShappShareare("T", "tips", "http://game/page", WeChatHost.url("/a.png"), "");
        // The share is started from the application context, so the application's started
        // activities are watched rather than the activity's.
        waitFor(() -> shadowOf(GameApplication.getInstance()).peekNextStartedActivity() != null);
        SendMessageToWX.Req req = sentMessage();
        assertEquals("http://game/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals("tips", req.message.description);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }

    @Test
    public void screenshotIsCroppedSavedAndShared() {
        MainActivity activity = start();
        WeChatHost.install();
        shadowOf(GameApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The third and fourth of the five values set the crop's share of the width and height. On
        // a 1080x1920 screen, 0.5 gives (int)(1080*0.5)=540 and 0.25 gives 480. The trailing 1
        // asks for the picture to be saved.
        JSBridge.appShappShareare("T", "tips", "http://game/page", "", "0.25,0.5,0.5,0.25,1");
        idle();
        // Counted before the screenshot activity runs, since saving happens there.
        int albumBefore = album().length;
        // The screenshot activity must finish itself once its work is done.
        assertTrue(screenshot(activity).isFinishing());

        View screen = activity.getWindow().getDecorView();
        File[] saved = album();
        assertEquals(albumBefore + 1, saved.length);
        Bitmap shot = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertEquals((int) (screen.getWidth() * 0.5f), shot.getWidth());
        assertEquals((int) (screen.getHeight() * 0.25f), shot.getHeight());
        assertEquals("http://game/page", ((WXWebpageObject) sentMessage().message.mediaObject).webpageUrl);
        // The share flag must be cleared once the screenshot has been shared.
        assertFalse(JSBridge.sIsWechatShare);

        // save 0: at once, no permission asked, nothing saved; saveScreen: whole screen, saved
        JSBridge.appShappShareare("T", "tips", "http://game/page", "", "0,0,1,1,0");
        idle();
        screenshot(activity);
        // With save 0 the album count is unchanged, but the message is still sent.
        assertEquals(albumBefore + 1, album().length);
        assertEquals("T", sentMessage().message.title);
        // saveScreen sends nothing, and its picture must match the full screen size.
        JSBridge.saveScreen("");
        idle();
        screenshot(activity);
        assertNull(WeChatHost.sent());
        saved = album();
        shot = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertEquals(screen.getWidth(), shot.getWidth());
        assertEquals(screen.getHeight(), shot.getHeight());
    }

    @Test
    public void storagePermissionAnswers() {
        MainActivity activity = start();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        JSBridge.saveScreen("");
        idle();
        assertEquals(MainActivity.WRITE_SD_CARD_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // A denial while a rationale may still be shown gives a toast and no screenshot. A denial
        // with no rationale allowed, the state after the user chose not to be asked again, shows a
        // dialog instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        activity.onRequestPermissionsResult(MainActivity.WRITE_SD_CARD_REQUEST_CODE, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("sd卡权限申请失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], false);
        activity.onRequestPermissionsResult(MainActivity.WRITE_SD_CARD_REQUEST_CODE, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // at the start only the phone state refused: tracking starts, no screenshot
        String[] phone = {Manifest.permission.READ_PHONE_STATE, write[0]};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        int tracking = StartTest.logs("Tracking").size();
        // Tracking logs exactly one more entry even though phone state was refused, and no
        // screenshot starts even though storage was granted.
        activity.onRequestPermissionsResult(MainActivity.START_WRITE_AND_PHONE_STATE, phone, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(tracking + 1, StartTest.logs("Tracking").size());

        // Granting storage for the save request starts the screenshot activity, which screenshot()
        // asserts.
        activity.onRequestPermissionsResult(MainActivity.WRITE_SD_CARD_REQUEST_CODE, write, new int[]{PackageManager.PERMISSION_GRANTED});
        screenshot(activity);
    }
}
