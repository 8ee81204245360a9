/*
 * Reuses WebViewActivity with a fixed page: getUrl appends the file list path to NetUrl.baseUrl.
 */
package com.torlavia.partybuild.activity;

import com.torlavia.partybuild.net.NetUrl;

/**
 * 参会、学习管理
 */
public class FileListActivity extends WebViewActivity {
    @Override
    protected String getUrl() {
        return NetUrl.baseUrl + "app/partyUser/showFileList";
    }
}
