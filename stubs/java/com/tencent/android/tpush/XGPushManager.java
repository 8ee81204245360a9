// Stand-in for the XG push SDK manager.
package com.tencent.android.tpush;

import android.content.*;

public class XGPushManager {
    public static void bindAccount(Context c, String account) {
        c.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(c.getPackageName()).putExtra("type",
                XGPushBaseReceiver.TYPE_SET_ACCOUNT).putExtra("errorCode", 0).putExtra("account", account));
    }
}
