// Stand-in for the XG push SDK text message.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    final Intent i;
    XGPushTextMessage(Intent i) { this.i = i; }
    public String getTitle() { return i.getStringExtra("title"); }
    public String getContent() { return i.getStringExtra("content"); }
    public String getCustomContent() { return i.getStringExtra("custom_content"); }
    public String toString() {
        return "title=" + getTitle() + ",content=" + getContent() + ",custom=" + getCustomContent();
    }
}
