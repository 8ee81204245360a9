/*
 * Shares a web page to WeChat through its open SDK. It builds a page object with url, title and
 * description, adds a JPEG thumbnail when a bitmap is given, and sends the request either to a
 * chat or to moments.
 */
package com.torlavia.partybuild.utils;

import android.graphics.Bitmap;

import com.torlavia.partybuild.base.BaseApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WxShareUtils {
    public static final String APP_ID = "wx_app_id";
    private static final int THUMB_SIZE = 120;

    //分享网页，toFriend 为 true 分享给好友，否则分享到朋友圈
    public static void shareWeb(String url, String title, String desc, Bitmap bitmap, boolean toFriend) {
        // Every call creates and registers a new API object, using the application instance from
        // BaseApps as context.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApps.getInstance(), APP_ID, false);
        api.registerApp(APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // A null bitmap just sends the share without thumbData.
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // With filter true, createScaledBitmap stretches any source to a THUMB_SIZE square
            // whatever its aspect ratio; the result is compressed as JPEG at quality 90.
            Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix makes the transaction id differ between calls made at different
        // times.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // LinkTest expects scene 0 for a chat share and 1 for a moments share.
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
