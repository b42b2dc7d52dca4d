package game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Plays the WeChat app, which this machine lacks: installs a com.tencent.mm package, reads what
 * the app sent it, and makes the intent WeChat sends back to the wxapi activities. Also serves
 * WeChat's web API on 127.0.0.1: https requests are sent there (path and query kept).
 */
public class WeChatHost {
    static final List<String> sRequests = new CopyOnWriteArrayList<>();
    private static HttpServer sServer;

    static void install() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // where WeChat takes pay requests
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(GameApplication.getInstance().getPackageManager()).installPackage(weChat);
    }

    /** The next request the app sent to WeChat. */
    static Intent sent() {
        return shadowOf(GameApplication.getInstance()).getNextStartedActivity();
    }

    /** The intent WeChat starts the app's entry activity with to deliver resp. */
    static Intent answer(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + GameApplication.getInstance().getString(com.xiaowanzi.fkddx.R.string.wx_appid);
        int sdkVersion = 0x28000000;
        return new Intent(GameApplication.getInstance(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    static String url(String path) {
        return "http://127.0.0.1:" + System.getProperty("wechat.api.port") + path;
    }

    /** Serves body (text or bytes) for each path on 127.0.0.1 and sends the app's https requests there. */
    static synchronized void serve(Map<String, ?> bodies) throws IOException {
        if (sServer != null) {
            sServer.stop(0);
        }
        sRequests.clear();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", exchange -> {
            sRequests.add(exchange.getRequestURI().toString());
            Object body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                exchange.sendResponseHeaders(body == null ? 404 : 200, -1);
                return;
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // a file comes in pieces, as over a real network
                for (int i = 0; i < bytes.length; i += 50000) {
                    out.write(bytes, i, Math.min(50000, bytes.length - i));
                    out.flush();
                    Thread.sleep(body instanceof byte[] ? 50 : 0);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
        System.setProperty("wechat.api.port", String.valueOf(sServer.getAddress().getPort()));
        if (System.getProperty("wechat.api.redirect") == null) {
            System.setProperty("wechat.api.redirect", "1");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http://127.0.0.1:" + System.getProperty("wechat.api.port") + url.getFile()).openConnection();
                }
            });
        }
    }
}
