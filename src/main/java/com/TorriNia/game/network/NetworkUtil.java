/*
 * Fetches a URL with a GET on a new thread and hands the UTF-8 body to a Handler as a Message, so
 * the calling thread never blocks on network I/O. On an IOException only a log line is written and
 * no message is sent, so the handler hears nothing about the failure.
 */
package com.TorriNia.game.network;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 请求微信接口
 */
public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getSimpleName();

    /**
     * 子线程GET请求url，返回内容以消息what交给handler
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        // Each call starts its own thread, with no pooling and no way to cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each get ten seconds; a timeout throws an IOException and
                    // lands in the catch.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    in.close();
                    // The message is delivered on the handler's looper thread, with the body as
                    // obj and the caller's what code.
                    handler.obtainMessage(what, new String(out.toByteArray(), StandardCharsets.UTF_8)).sendToTarget();
                } catch (IOException e) {
                    Log.e(TAG, "sendWxAPI: " + e);
                } finally {
                    // Runs on success and failure alike, releasing the connection either way.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
