/*
 * Sends simulated XG push broadcasts to the app and checks what its receiver does with them.
 * receive builds one intent with Rijndael-encrypted title, content and custom content, delivers it
 * by idling the main looper, and reads the result the receiver left in the click field of
 * BaseApps. Shown and clicked messages are both kept in plain text, with WelcomeActivity as the
 * target. Only a click clears the posted notification. Other callbacks are checked through what
 * they log under XGMessageReceiver.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.torlavia.partybuild.activity.WelcomeActivity;
import com.torlavia.partybuild.base.BaseApps;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.encrypt.Rijndael;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestServer {
    private final Application app = RuntimeEnvironment.getApplication();

    private XGPushClickedResult receive(String type, long msgId) {
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("type", type).putExtra("msgId", msgId)
                .putExtra("title", Rijndael.encrypt("通知")).putExtra("content", Rijndael.encrypt("开会"))
                .putExtra("custom_content", Rijndael.encrypt("{\"id\":5}")));
        ShadowLooper.idleMainLooper();
        return ReflectionHelpers.getField(BaseApps.getInstance(), "click");
    }

    @Test
    public void shownAndClickedNotificationsAreKept() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One notification is posted so the test can see which message type clears it: after msg
        // 11, shown, one remains; after msg 12, clicked, none do.
        notifications.notify(1, new Notification());
        for (long msgId : new long[] {11, 12}) {
            XGPushClickedResult kept = receive(msgId == 11 ? XGPushBaseReceiver.TYPE_SHOWED : XGPushBaseReceiver.TYPE_CLICKED, msgId);
            assertEquals(msgId, kept.getMsgId());
            assertEquals("通知", kept.getTitle());
            assertEquals("开会", kept.getContent());
            assertEquals("{\"id\":5}", kept.getCustomContent());
            assertEquals(WelcomeActivity.class.getName(), kept.getActivity());
            assertEquals(msgId == 11 ? 1 : 0, shadowOf(notifications).size());
        }
    }

    @Test
    public void otherCallbacksLogWhatTheyGot() {
        XGPushManager.bindAccount(app, "zs");
        // Unlike the fields sent through receive, this content goes out unencrypted.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("type", XGPushBaseReceiver.TYPE_TEXT).putExtra("content", "你好"));
        ShadowLooper.idleMainLooper();
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGMessageReceiver")) logged += item.msg + "\n";
        assertTrue(logged, logged.contains("onSetAccountResult:  zs"));
        assertTrue(logged, logged.contains("onTextMessage:") && logged.contains("你好"));
    }
}
