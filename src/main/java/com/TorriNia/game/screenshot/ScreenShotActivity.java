/*
 * Activity without a layout that does all its work in onCreate and then finishes. It renders
 * MainActivity's decor view into a bitmap and crops the region given as fractions in JSBridge's
 * static fields. When JSBridge asks, it saves the crop to Pictures, shares it to WeChat with a
 * 100x100 thumbnail, or both. The JSBridge fields must be set before this activity starts.
 */
package com.TorriNia.game.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.TorriNia.game.util.ShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import game.JSBridge;

/**
 * 截取游戏画面中JSBridge给出的区域，保存到相册或分享到微信，然后关闭
 */
public class ScreenShotActivity extends Activity {

    private static final String TAG = ScreenShotActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap shot = capture();

        if (JSBridge.sIsSaveToAlbum == 1) {
            saveToAlbum(shot);
        }
        if (JSBridge.sIsWechatShare) {
            // The share flag is reset before sharing, so a later screenshot shares again only if
            // the flag is set anew.
            JSBridge.sIsWechatShare = false;
            // The thumbnail is forced to 100x100 whatever the crop's aspect ratio.
            ShareUtil.shareImage(JSBridge.sShareTitle, JSBridge.sShareTip, JSBridge.sShareUrl,
                    Bitmap.createScaledBitmap(shot, 100, 100, true));
        }
        finish();
    }

    // 截取游戏画面，按比例裁剪
    private Bitmap capture() {
        View screen = JSBridge.mMainActivity.getWindow().getDecorView();
        // Clamped to at least 1 because Bitmap.createBitmap rejects a zero size, as with a window
        // not yet laid out.
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(full));

        // Fractions of the window size: a width of 1080 and sScreenshotX 0.25 give x 270, and the
        // min keeps x inside the bitmap.
        int x = Math.min((int) (JSBridge.sScreenshotX * width), width - 1);
        int y = Math.min((int) (JSBridge.sScreenshotY * height), height - 1);
        // Width is cut to what remains right of x and kept at least 1: with width 1080, x 270 and
        // fraction 0.9, 972 is cut to 810.
        int w = Math.max(Math.min((int) (JSBridge.sScreenshotWidth * width), width - x), 1);
        int h = Math.max(Math.min((int) (JSBridge.sScreenshotHeight * height), height - y), 1);
        return Bitmap.createBitmap(full, x, y, w, h);
    }

    private void saveToAlbum(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp gives each saved file its own name.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveToAlbum: " + e);
            // On a write failure there is no media scan and no toast.
            return;
        }
        // 通知相册
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
