/*
 * Loads a URL in the SDK WebView after handing the stored djSessionId to TvUtils.synCookies as a
 * cookie for that URL. Subclasses change only getUrl; this class reads the URL from the url extra.
 */
package com.torlavia.partybuild.activity;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.base.BaseActivity;
import com.torlavia.partybuild.utils.GotoUtils;
import com.torlavia.partybuild.utils.TvUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示 url 的网页
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    protected String getUrl() {
        // Returns null when the extra is absent; subclasses override this to return a fixed page
        // instead.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.wv);
        GotoUtils.setSetting(webView);
        webView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        List<HttpCookie> cookies = new ArrayList<>();
        cookies.add(new HttpCookie("djSessionId", SPUtils.getInstance().getString("djSessionId")));
        // The cookie list is handed over before loadUrl is called, so that call comes after the
        // cookie step.
        TvUtils.synCookies(this, url, cookies);
        webView.loadUrl(url);
    }
}
