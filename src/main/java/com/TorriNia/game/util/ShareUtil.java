/*
 * Sends a webpage link to a WeChat chat through the app-wide API held by GameApplication. The
 * message carries a title, a description and a JPEG thumbnail made from the given bitmap.
 */
package com.TorriNia.game.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import game.GameApplication;

/**
 * 微信分享
 */
public class ShareUtil {

    /**
     * 分享网页到微信会话，bitmap为缩略图
     */
    public static void shareImage(String title, String tips, String url, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = tips;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is encoded as JPEG at quality 90; ScreenShotActivity passes a bitmap
        // already scaled to 100x100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        GameApplication.getInstance().getWXAPI().sendReq(req);
    }
}
