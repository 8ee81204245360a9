/*
 * Hosts the four bottom tabs as fragments in one container and checks the server for a newer app
 * version. initView registers with EventBus and creates the home fragment; initData shows it,
 * creates the other three and starts checkVersion. Tab taps go through click to switchFragment,
 * which tracks the visible fragment in currentFragment. A newer version leads from downloadApk's
 * prompt to downLoadApp, which streams the file to storage behind a percentage dialog and then
 * calls installApk.
 */
package com.torlavia.partybuild.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.adapter.XGPushActivityAdapter;
import com.torlavia.partybuild.base.BaseActivity;
import com.torlavia.partybuild.base.BaseApps;
import com.torlavia.partybuild.base.Constant;
import com.torlavia.partybuild.event.RefreshPage;
import com.torlavia.partybuild.event.Version;
import com.torlavia.partybuild.fragment.HomeFragment;
import com.torlavia.partybuild.fragment.OrgFragment;
import com.torlavia.partybuild.fragment.PlatformFragment;
import com.torlavia.partybuild.fragment.UserFragment;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.view.BadgeRadioButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements XGPushActivityAdapter {
    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private long exitTime;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;

    private HomeFragment mHomeFragment;
    private OrgFragment mOrgFragment;
    private PlatformFragment mPlatformFragment;
    private UserFragment mMineFragment;
    private Fragment currentFragment;
    /**
     * Parsed body of the latest version-check response.
     */
    private JSONObject data;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mHomeFragment = new HomeFragment();
        currentFragment = mHomeFragment;
        // The badge starts from the messageCount that LoginActivity.saveInfo stored.
        setBadge(SPUtils.getInstance().getInt("messageCount"));
    }

    //设置徽标
    public void setBadge(final int count) {
        // Looks the view up on each call and does nothing when the layout lacks it.
        BadgeRadioButton rb = findViewById(R.id.rb_mine);
        if (rb != null)
            rb.setBadgeNumber(count);
    }

    @Override
    protected void initData() {
        // The home fragment is committed at once so a page shows; the other three are created
        // afterwards and handed to the application's exeCurThread in a Runnable.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_layout, mHomeFragment);
        transaction.commit();
        checkVersion();
        mOrgFragment = new OrgFragment();
        mPlatformFragment = new PlatformFragment();
        mMineFragment = new UserFragment();
        BaseApps app = (BaseApps) getApplication();
        app.exeCurThread(new Runnable() {
            @Override
            public void run() {
                transaction.add(R.id.main_layout, mOrgFragment).hide(mOrgFragment);
                transaction.add(R.id.main_layout, mPlatformFragment).hide(mPlatformFragment);
                transaction.add(R.id.main_layout, mMineFragment).hide(mMineFragment);
            }
        });
    }

    public PlatformFragment getmPlatformFragment() {
        return mPlatformFragment;
    }

    @OnClick({R.id.rb_home, R.id.rb_org, R.id.rb_platform, R.id.rb_mine})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                switchFragment(mHomeFragment, Constant.HOME_PAGE);
                break;
            case R.id.rb_org:
                switchFragment(mOrgFragment, Constant.ORG_PAGE);
                break;
            case R.id.rb_platform:
                switchFragment(mPlatformFragment, 0);
                break;
            case R.id.rb_mine:
                switchFragment(mMineFragment, 0);
                break;
        }
    }

    //切换 fragment
    public void switchFragment(Fragment targetFragment, int pageNo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment not yet added is added on its first selection while the current one is
        // hidden. Tapping the tab already shown posts RefreshPage with pageNo instead, e.g.
        // RefreshPage(Constant.HOME_PAGE) for Home, and Platform and mine pass 0. Any other tab is
        // shown and the current one hidden.
        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.main_layout, targetFragment).commit();
        } else if (currentFragment == targetFragment) {
            EventBus.getDefault().post(new RefreshPage(pageNo));
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        // Updated in every branch, so the next switch hides the right fragment.
        currentFragment = targetFragment;
    }

    /**
     * 重写onKeyDown 退出系统
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // repeatCount 0 ignores auto-repeat while back is held. Presses at 0 and 1200 ms exit,
        // while presses at 0 and 2000 ms show the hint again and restart the window. Back returns
        // false without calling super, so the default back handling there does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 1500) {
                ToastUtils.showShort(R.string.exit_app);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查升级
     */
    private void checkVersion() {
        OkGo.<String>get(NetUrl.CHECK_VERSION)
                .tag(this)
                .headers("djSessionId", SPUtils.getInstance().getString("djSessionId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            data = JSONObject.parseObject(response.body());
                            int code = data.getInteger("status");
                            if (1000 == code) {
                                // The integer in fileName is compared with the installed version
                                // code: 12 against 11 offers the update, 11 against 11 does not.
                                // fileLength is kept for the progress percentage.
                                int versionCode = data.getJSONObject("data").getInteger("fileName");
                                long size = data.getJSONObject("data").getLong("fileLength");
                                if (versionCode > AppUtils.getAppVersionCode()) {
                                    //检测到新版本
                                    downloadApk(size);
                                }
                            }
                        } catch (Exception e) {
                            // Other statuses do nothing; a missing or non-numeric field throws and
                            // only its stack trace is printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Progress dialog shared by downLoadApp and the download callbacks, which dismiss it.
     */
    MaterialDialog dialogAPK;
    /**
     * Written on the download thread and read by posted UI updates, which may show a later value
     * than the one current when posted.
     */
    int progress;

    public void downloadApk(long fileSize) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("检测到新版本，是否更新")
                .positiveText("确定")
                .positiveColorRes(R.color.main_color)
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .negativeColorRes(R.color.yellow_orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the confirm button starts the download; cancel just closes the
                        // prompt.
                        downLoadApp(fileSize);
                    }
                }).build();
        if (!dialog.isShowing())
            dialog.show();
    }

    private void downLoadApp(Long fileSize) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_text_view, null);
        final TextView textView = view.findViewById(R.id.text_view);
        dialogAPK = new MaterialDialog.Builder(this)
                .title("下载中...")
                .titleGravity(GravityEnum.CENTER)
                .customView(view, true)
                .contentGravity(GravityEnum.CENTER)
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .negativeColorRes(R.color.yellow_orange)
                .onNegative((dialog, which) -> {
                    // Matches the "download" tag on the request below, which is sent through
                    // OkGo's own client, so cancelTag can find it.
                    OkGo.getInstance().cancelTag("download");
                })
                .build();
        try {
            dialogAPK.show();
            Request request = new Request.Builder()
                    .url(NetUrl.DOWNLOAD_APK)
                    .tag("download")
                    .addHeader("djSessionId", SPUtils.getInstance().getString("djSessionId"))
                    .get()
                    .build();
            // Uses OkGo's shared client directly to get a raw byte stream for the file write and
            // the progress count.
            OkHttpClient client = OkGo.getInstance().getOkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp callbacks run off the UI thread, so dialog and toast work is posted
                    // with runOnUiThread.
                    runOnUiThread(() -> {
                        LogUtils.i("error" + e.getMessage());
                        dialogAPK.dismiss();
                        ToastUtils.showShort(R.string.download_fail);
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String dirPath = Constant.BASE_PATH + "downloadAPK/";
                        InputStream is = response.body().byteStream();
                        // mkdirs also creates any missing parent folders under Constant.BASE_PATH.
                        File fileSD = new File(dirPath);
                        if (!fileSD.exists()) {
                            fileSD.mkdirs();
                        }
                        // APK完整路径
                        File file = new File(fileSD, "DJBuild.apk");
                        // An older file is removed first; this path must stay equal to the one
                        // installApk opens.
                        if (file.exists()) {
                            file.delete();
                        }
                        // Reads in 128 KB chunks, each adding to total and recomputing the
                        // percentage, e.g. 2,621,440 bytes of a 10,485,760-byte file gives 25.
                        byte[] buf = new byte[128 * 1024];
                        int len;
                        FileOutputStream fos = new FileOutputStream(file);
                        int total = 0;
                        try {
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                total += len;
                                progress = (int) ((float) total / fileSize * 100);
                                runOnUiThread(() -> {
                                    textView.setText(progress + "%");
                                });
                            }
                            fos.flush();
                        } finally {
                            // Both streams are closed even when a read or write throws.
                            is.close();
                            fos.close();
                        }
                        // The dialog is dismissed on the UI thread while installApk runs on from
                        // this thread once the file is complete.
                        runOnUiThread(() -> {
                            dialogAPK.dismiss();
                        });
                        installApk();
                    } else {
                        // A non-2xx response closes the dialog and shows the same failure toast as
                        // onFailure.
                        runOnUiThread(() -> {
                            dialogAPK.dismiss();
                            ToastUtils.showShort(R.string.download_fail);
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     */
    final void installApk() {
        // Returns without action when the file is missing.
        File file = new File(Constant.BASE_PATH + "downloadAPK/DJBuild.apk");
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.torlavia.partybuild.fileProvider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(Version event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels version-check requests tagged with this activity and ends the EventBus
        // subscription begun in initView.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    public void performClick() {
        // Goes through the tab's click listener, so it reaches switchFragment as a real tap would.
        findViewById(R.id.rb_platform).performClick();
    }
}
