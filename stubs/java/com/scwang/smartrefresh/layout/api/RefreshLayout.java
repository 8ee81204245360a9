// Stand-in for SmartRefreshLayout 1.x (from the app's calls).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
