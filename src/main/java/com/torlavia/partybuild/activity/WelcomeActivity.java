/*
 * Startup screen: it shows a splash image, then after SPLASH_TIME opens LoginActivity and finishes
 * itself. It uses the saved file under Constant.BASE_PATH/splash only when the SPLASH_PIC
 * preference is true and that file exists; otherwise it shows the bundled drawable. The static
 * downloadSplashFile fetches that file with OkGo, using the attachment id stored under
 * START_ATTACHMENT_ID.
 */
package com.torlavia.partybuild.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.base.BaseActivity;
import com.torlavia.partybuild.base.Constant;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.utils.GlideUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 启动页：显示闪屏图片，然后进入登录页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * downloadSplashFile writes this name and initData reads it, so the two must stay in step.
     */
    private static final String SPLASH_FILE = "splash.png";
    /**
     * Milliseconds the splash stays up before LoginActivity opens.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        ImageView ivSplash = findViewById(R.id.iv_splash);
        File splash = new File(Constant.BASE_PATH + "splash/" + SPLASH_FILE);
        // Both checks are needed: the flag can be true while the file has not been downloaded yet.
        if (SPUtils.getInstance().getBoolean("SPLASH_PIC") && splash.exists()) {
            GlideUtils.loadImg(this, Uri.fromFile(splash), ivSplash);
        } else {
            GlideUtils.loadImg(this, R.drawable.splash, ivSplash);
        }
        // The no-argument Handler posts to the current thread's looper, which here is the main
        // one. finish takes the splash off the back stack, so Back from login does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }

    //下载闪屏图片到 dir
    public static void downloadSplashFile(String dir) {
        // FileCallback saves the response body as SPLASH_FILE inside dir.
        OkGo.<File>get(NetUrl.DOWNLOAD_PIC + "id=" + SPUtils.getInstance().getString("START_ATTACHMENT_ID"))
                .execute(new FileCallback(dir, SPLASH_FILE) {
                    @Override
                    public void onSuccess(Response<File> response) {
                    }
                });
    }
}
