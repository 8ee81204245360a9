/*
 * Shows the user's personal page in an embedded X5 WebView and turns taps on certain page links
 * into native screens. The page loads once, from onViewCreated or from loadData depending on
 * isFirstInit. getData sets up the WebView, hands it the djSessionId cookie and loads url. A
 * RefreshPage event for the user page first checks url with a plain GET and reloads only on HTTP
 * 200. Each resume posts a login-status request and copies messageCount onto the main activity's
 * badge. Pull-to-refresh just reloads the current page.
 */
package com.torlavia.partybuild.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.activity.FileListActivity;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.TitleActivity;
import com.torlavia.partybuild.activity.WebViewActivity;
import com.torlavia.partybuild.base.BaseApps;
import com.torlavia.partybuild.base.BaseFragment;
import com.torlavia.partybuild.base.Constant;
import com.torlavia.partybuild.event.RefreshPage;
import com.torlavia.partybuild.interfa.JavaScriptinterface;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.net.callback.StringDialogCallback;
import com.torlavia.partybuild.utils.GotoUtils;
import com.torlavia.partybuild.utils.LoadingUtils;
import com.torlavia.partybuild.utils.TvUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshListener so the SmartRefreshLayout's pull gesture lands in onRefresh.
 */
public class UserFragment extends BaseFragment implements OnRefreshListener{


    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(R.id.net_error)
    TextView netError;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Built once in initView and then used by getData, which loads it, and by testUrl, which
     * checks that it can be reached.
     */
    protected String url;
    /**
     * Decides which callback does the first load: true means onViewCreated, false means loadData,
     * so the page is not loaded by both. It takes effect only if setFirstInit is called before the
     * view is created.
     */
    private boolean isFirstInit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy, so RefreshPage events arrive for the whole life
        // of the fragment.
        EventBus.getDefault().register(this);
        // For a stored USER_ID of 42 this gives USER + "?userId=42".
        url = NetUrl.USER+"?userId="+ SPUtils.getInstance().getString("USER_ID");
        //设置 Header
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading dialog, which onPageFinished dismisses once the page is done.
        if (isFirstInit){
            LoadingUtils.showProgress(getContext());
            getData();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!isFirstInit){
            //没有执行onViewCreated方法,第一次加载
            LoadingUtils.showProgress(getContext());
            getData();
        }
    }

    /**
     * 检测url是否可以访问
     */
    private void testUrl() {
        // Sends the same djSessionId header as the other requests, so the check sees the page as
        // the logged-in user would.
        OkGo.<String>get(url)
                .headers("djSessionId",SPUtils.getInstance().getString("djSessionId"))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only exactly 200 counts as reachable. Any other code, or a failed
                        // request, leaves the error text showing and nothing is loaded.
                        if (200 == response.getRawResponse().code()){
                            //url可以访问！
                            netError.setVisibility(View.GONE);
                            getData();
                        }else{
                            netError.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        netError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void getData() {
        // Each call sets up the settings, the JS bridge and the WebViewClient again before
        // loading, so testUrl can call this again to reload.
        GotoUtils.setSetting(mWebView);
        // Page JavaScript reaches the shared singleton under the name nativeBridge, for example to
        // set the badge count.
        mWebView.addJavascriptInterface(JavaScriptinterface.instance, JavaScriptinterface.JSF);
        mWebView.setWebViewClient(new WebViewClient() {
            // Every branch returns true, so the WebView never moves off the user page itself; each
            // link either opens a native screen or does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //用户重新登录
                if (url.startsWith(NetUrl.RELOGIN)) {
                    // Removes the synced cookies, detaches both clients, turns off JavaScript and
                    // clears the cache. Then it opens LoginActivity with flag "reLogin", drops
                    // IS_AUTO_LOGIN and finishes the host activity.
                    CookieSyncManager.createInstance(mContext);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.clearCache(true);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("flag", "reLogin");
                    startActivity(intent);
                    SPUtils.getInstance().remove("IS_AUTO_LOGIN");
                    //结束当前的Activity
                    getActivity().finish();
                    return true;
                }
                //考试管理
                if (url.contains("app/partyWork/showPartyCompete")) {
                    Intent examIntent = new Intent(mContext, TitleActivity.class);
                    examIntent.putExtra("type", "examin");
                    startActivity(examIntent);
                    return true;
                }
                //组织生成
                if (url.contains("app/orgActivity/showOrgActivityList")) {
                    Intent orgIntent = new Intent(mContext, TitleActivity.class);
                    orgIntent.putExtra("type", "orgActivity");
                    startActivity(orgIntent);
                    return true;
                }
                //党员讨论
                if (url.contains("app/partyWork/showPartyDissuss")) {
                    Intent orgIntent = new Intent(mContext, TitleActivity.class);
                    orgIntent.putExtra("type", "partyDissuss");
                    startActivity(orgIntent);
                    return true;
                }
                //纪检活动
                if (url.contains("app/disciActivity/showDisciActivityList")) {
                    Intent disciIntent = new Intent(mContext, TitleActivity.class);
                    disciIntent.putExtra("type", "disciActivity");
                    startActivity(disciIntent);
                    return true;
                }
                //纪检考试
                if (url.contains("app/partyWork/showDisciCompete")) {
                    Intent disciIntent = new Intent(mContext, TitleActivity.class);
                    disciIntent.putExtra("type", "disciExamin");
                    startActivity(disciIntent);
                    return true;
                }
                //参会、学习管理
                if (url.contains("app/partyUser/showFileList")) {
                    Intent fileIntent = new Intent(mContext, FileListActivity.class);
                    startActivity(fileIntent);
                    return true;
                }
                // Any link that no check above matched goes to the app-wide URL matcher.
                if (!TextUtils.isEmpty(url)) {
                    int matchResult = BaseApps.getInstance().getUrlMatcher().match(url);
                    if (matchResult == R.id.goto_nomatch) {
                        //没有匹配的action，说明是外访的网页，启动WebViewActivity
                        Intent intent = new Intent(BaseApps.getInstance(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApps.getInstance().startActivity(intent);
                    } else {
                        // GotoUtils picks the native screen from the matched id and the full URL.
                        GotoUtils.gotoWhere(matchResult, url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LoadingUtils.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }
        });
        // Gives TvUtils the stored djSessionId as a cookie for url before loadUrl, so the session
        // is in place for the page request.
        List<HttpCookie> cookies = new ArrayList<>();
        cookies.add(new HttpCookie("djSessionId", SPUtils.getInstance().getString("djSessionId")));
        TvUtils.synCookies(getContext(), url, cookies);
        mWebView.loadUrl(url);
    }
    @Subscribe  //订阅方法
    public void onEventMainThread(RefreshPage event) {
        // Events for other pages are ignored. The error text is hidden first and shown again only
        // if the check fails.
        if (event.getPage() == Constant.USER_PAGE) {
            netError.setVisibility(View.GONE);
            testUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge follows the server count each time the fragment comes
        // back.
        refreshMsgCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void refreshMsgCount() {
        // The callback is built and configured before execute, so setShow(false) is already in
        // effect when the request goes out.
        StringDialogCallback callback = new StringDialogCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // If the body won't parse or has no data object, the exception is caught and
                    // ignored and the badge keeps its old value.
                    JSONObject jsonObject = JSONObject.parseObject(response.body());
                    Integer status = jsonObject.getInteger("status");
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // Only status 1000 updates the badge. For
                    // {"status":1000,"data":{"messageCount":3}} the badge is set to 3.
                    if (1000 == status) {
                        //消息条数
                        int count = dataObj.getIntValue("messageCount");
                        BaseApps.getInstance().getMainActivity().setBadge(count);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network error it logs the exception, dismisses any loading dialog and asks
                // BaseApps to run its login check.
                OkLogger.printStackTrace(response.getException());
                LoadingUtils.dismiss();
                ((BaseApps) mContext).exeSynsCheckLogin();
            }
        };
        callback.setShow(false);

        OkGo.<String>post(NetUrl.LOGIN_STATUS)
                .headers("djSessionId", SPUtils.getInstance().getString("djSessionId"))
                .tag(this)
                .execute(callback);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Reloads whatever page the WebView is showing now. Since every link is intercepted, that
        // is the user page.
        if (mWebView != null) mWebView.reload();//刷新界面
        // Ends the pull-to-refresh animation after 800 ms whether or not the reload has finished.
        refreshlayout.finishRefresh(800);
    }
}
