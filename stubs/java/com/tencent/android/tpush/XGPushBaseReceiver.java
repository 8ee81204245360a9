// Stand-in for the XG push SDK base receiver.
package com.tencent.android.tpush;

import android.content.*;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH", TYPE_SHOWED = "showed",
            TYPE_CLICKED = "clicked", TYPE_TEXT = "text", TYPE_REGISTER = "reg", TYPE_UNREGISTER = "unreg",
            TYPE_SET_TAG = "tag", TYPE_DELETE_TAG = "deltag", TYPE_SET_ACCOUNT = "account",
            TYPE_DELETE_ACCOUNT = "delaccount";

    public void onReceive(Context c, Intent i) {
        String t = i.getStringExtra("type"), tag = i.getStringExtra("tagName"), acc = i.getStringExtra("account");
        int e = i.getIntExtra("errorCode", 0);
        if (t == null || !ACTION.equals(i.getAction())) return;
        switch (t) {
        case TYPE_SHOWED: onNotificationShowedResult(c, result(i)); break;
        case TYPE_CLICKED: onNotificationClickedResult(c, result(i)); break;
        case TYPE_TEXT: onTextMessage(c, new XGPushTextMessage(i)); break;
        case TYPE_REGISTER: onRegisterResult(c, e, new XGPushRegisterResult(acc)); break;
        case TYPE_UNREGISTER: onUnregisterResult(c, e); break;
        case TYPE_SET_TAG: onSetTagResult(c, e, tag); break;
        case TYPE_DELETE_TAG: onDeleteTagResult(c, e, tag); break;
        case TYPE_SET_ACCOUNT: onSetAccountResult(c, e, acc); break;
        case TYPE_DELETE_ACCOUNT: onDeleteAccountResult(c, e, acc);
        }
    }

    private static XGPushClickedResult result(Intent i) {
        XGPushClickedResult r = new XGPushClickedResult();
        r.parseIntent(i);
        return r;
    }

    public abstract void onRegisterResult(Context c, int e, XGPushRegisterResult r);
    public abstract void onUnregisterResult(Context c, int e);
    public abstract void onSetTagResult(Context c, int e, String tag);
    public abstract void onDeleteTagResult(Context c, int e, String tag);
    public abstract void onTextMessage(Context c, XGPushTextMessage m);
    public abstract void onNotificationClickedResult(Context c, XGPushClickedResult r);
    public abstract void onNotificationShowedResult(Context c, XGPushShowedResult r);
    public abstract void onSetAccountResult(Context c, int e, String account);
    public abstract void onDeleteAccountResult(Context c, int e, String account);
}
