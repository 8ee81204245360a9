// Stand-in for the XG push SDK clicked result.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushShowedResult {
    String activity;
    public String getActivity() { return activity; }

    public void parseIntent(Intent i) {
        super.parseIntent(i);
        activity = i.getStringExtra("activity");
    }

    public String toString() { return super.toString() + ",activity=" + activity; }
}
