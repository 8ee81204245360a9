/*
 * Opens one of five server pages in WebViewActivity and picks its title and path from the intent's
 * type extra.
 */
package com.torlavia.partybuild.activity;

import com.torlavia.partybuild.net.NetUrl;

/**
 * 带标题的网页，标题和地址由 type 决定
 */
public class TitleActivity extends WebViewActivity {
    /**
     * Each row holds the type extra, the screen title and a path relative to NetUrl.baseUrl.
     */
    private static final String[][] PAGES = {
            {"examin", "考试管理", "app/partyWork/showPartyCompete"},
            {"orgActivity", "组织生活", "app/orgActivity/showOrgActivityList"},
            {"partyDissuss", "党员讨论", "app/partyWork/showPartyDissuss"},
            {"disciActivity", "纪检活动", "app/disciActivity/showDisciActivityList"},
            {"disciExamin", "纪检考试", "app/partyWork/showDisciCompete"}};
    /**
     * A missing or unknown type keeps this first row. The loop has no break, so the last matching
     * row would win, and no two types are the same.
     */
    private String[] page = PAGES[0];

    /**
     * BaseActivity.onCreate runs initView before initData, so page is chosen before
     * WebViewActivity.initData calls getUrl.
     */
    @Override
    protected void initView() {
        String type = getIntent().getStringExtra("type");
        for (String[] p : PAGES) {
            if (p[0].equals(type)) page = p;
        }
        setTitle(page[1]);
    }

    @Override
    protected String getUrl() {
        return NetUrl.baseUrl + page[2];
    }
}
