// Stand-in for SmartRefreshLayout 1.x (from the app's calls).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setText(visibility == VISIBLE ? "正在刷新..." : "下拉刷新");
    }
}
