// Stand-in for the XG push SDK shown result.
package com.tencent.android.tpush;

import android.content.Intent;
import static com.tencent.android.tpush.encrypt.Rijndael.decrypt;

public class XGPushShowedResult {
    long msgId;
    String title, content, custom;
    int actionType, channel;
    public long getMsgId() { return msgId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return custom; }
    public int getNotificationActionType() { return actionType; }
    public int getPushChannel() { return channel; }

    public void parseIntent(Intent i) {
        msgId = i.getLongExtra("msgId", 0);
        title = decrypt(i.getStringExtra("title"));
        content = decrypt(i.getStringExtra("content"));
        custom = decrypt(i.getStringExtra("custom_content"));
        actionType = i.getIntExtra("notificationActionType", 0);
        channel = i.getIntExtra("pushChannel", 0);
    }

    public String toString() {
        return "msgId=" + msgId + ",title=" + title + ",content=" + content + ",custom=" + custom + ",actionType="
                + actionType + ",channel=" + channel;
    }
}
