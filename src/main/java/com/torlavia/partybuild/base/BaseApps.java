/*
 * Application subclass that keeps a static instance for app-wide access, holds one UrlMatcher and
 * tracks the live MainActivity through activity lifecycle callbacks. exeSynsCheckLogin repeats the
 * login with the account, tenant code and password saved in SPUtils. A reply with status 1000 is
 * saved through LoginActivity.saveInfo. Any other reply, an unparsable body or a network error
 * instead opens LoginActivity with the reLogin flag. setClick only stores the last push click
 * result.
 */
package com.torlavia.partybuild.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.utils.UrlMatcher;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.android.tpush.XGPushClickedResult;

public class BaseApps extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned in onCreate, so getInstance returns null before Application.onCreate has run.
     */
    private static BaseApps instance;
    private UrlMatcher urlMatcher;
    /**
     * Holds the most recently created MainActivity and is null when none is alive.
     */
    private MainActivity mainActivity;
    private XGPushClickedResult click;

    public static BaseApps getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        urlMatcher = new UrlMatcher();
        registerActivityLifecycleCallbacks(this);
    }

    public UrlMatcher getUrlMatcher() {
        return urlMatcher;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void exeCurThread(Runnable runnable) {
        // Runs the task synchronously on the caller's thread; no thread switch happens.
        runnable.run();
    }

    public void setClick(XGPushClickedResult click) {
        this.click = click;
    }

    //用保存的账号重新登录
    public void exeSynsCheckLogin() {
        // GET to NetUrl.LOGIN with the saved credentials; a preference that was never stored is
        // sent as an empty string.
        OkGo.<String>get(NetUrl.LOGIN)
                .tag(this)
                .params("userCode", SPUtils.getInstance().getString("LOGIN_NAME"))
                .params("tenantCode", SPUtils.getInstance().getString("TENANT_CODE"))
                .params("passWord", SPUtils.getInstance().getString("PASSWORD"))
                .params("client", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response.body());
                            // If status is missing, getInteger gives null and the comparison's
                            // unboxing throws. The catch then sends that case to reLogin as well.
                            if (1000 == jsonObject.getInteger("status")) {
                                LoginActivity.saveInfo(jsonObject.getJSONObject("data"));
                                // Only this return skips reLogin; every other path falls through
                                // to it.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        reLogin();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        reLogin();
                    }
                });
    }

    private void reLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", "reLogin");
        // NEW_TASK is needed because this starts an activity from the Application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A second MainActivity replaces the stored reference.
        if (activity instanceof MainActivity) mainActivity = (MainActivity) activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying an older MainActivity does not clear the reference
        // to a newer one.
        if (activity == mainActivity) mainActivity = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
