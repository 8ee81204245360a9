/*
 * Signs a user into a tenant and hands off to MainActivity. initView fills the three boxes from
 * SPUtils storage and asks for storage, phone and camera permissions. initData then skips the form
 * when auto-login is stored and the launch flag is not "reLogin". A tap on the login button runs
 * login, which checks the boxes and calls requestHttp. A response with status 1000 binds the push
 * account, stores the profile through saveLoginInfo and saveInfo, and opens MainActivity, passing
 * on any incoming jsData.
 */
package com.torlavia.partybuild.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.base.BaseActivity;
import com.torlavia.partybuild.base.Constant;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.net.callback.StringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.android.tpush.XGPushManager;

import java.util.Date;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText tvUsername;
    @BindView(R.id.et_password)
    EditText tvPassword;
    @BindView(R.id.tenant_code)
    EditText tvTenantCode;
    /**
     * Both come from the launching intent: "reLogin" in flag blocks auto-login, and a non-empty
     * jsData is passed on to MainActivity.
     */
    private String flag,jsData;
    private String username, password, tenantCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The username box is filled from USER_CODE, the code the server returned at the last
        // login, not from LOGIN_NAME, which holds what was typed.
        tvUsername.setText(SPUtils.getInstance().getString("USER_CODE"));
        tvPassword.setText(SPUtils.getInstance().getString("PASSWORD"));
        tvTenantCode.setText(SPUtils.getInstance().getString("TENANT_CODE"));
        jsData = getIntent().getStringExtra("jsData");
        flag = getIntent().getStringExtra("flag");
        PermissionUtils.permission(Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE, Manifest.permission_group.CAMERA)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // Goes on with the permission request whenever a rationale is due.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Crash logging starts only if write access to external storage was
                        // granted; the other granted groups alone do not start it.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        } else {
                            CrashUtils.init();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("权限拒绝会导致程序异常");
                    }
                })
                .request();
    }

    @Override
    protected void initData() {
        // Needs IS_AUTO_LOGIN, which saveInfo sets on every successful login, and a flag other
        // than "reLogin" (a null flag passes). It reads the boxes that initView filled, so with an
        // empty stored code or password the form simply stays open.
        if (SPUtils.getInstance().getBoolean("IS_AUTO_LOGIN") && !"reLogin".equals(flag)) {
            //如果设置了下次自动登陆且不是重新登录，直接进入首页
            username = tvUsername.getText().toString();
            password = tvPassword.getText().toString();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                return;
            }
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("isUpdate", true);
            if (!TextUtils.isEmpty(jsData))
                intent.putExtra("jsData", jsData);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_login)
    public void login() {
        username = tvUsername.getText().toString();
        password = tvPassword.getText().toString();
        tenantCode = tvTenantCode.getText().toString();
        // Username and password must be non-empty; the tenant code may be empty and is sent as it
        // is.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort(R.string.input_username);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.hint_meeting_pwd);
            return;
        }
        requestHttp();
    }

    private void requestHttp() {
        Log.i("net_time_s", new Date().getTime() + "");
        // The request is tagged with this activity so onDestroy can cancel it; the values go as
        // query parameters of a GET, along with client=android.
        OkGo.<String>get(NetUrl.LOGIN)
                .tag(this)
                .params("userCode", username)
                .params("tenantCode", tenantCode)
                .params("passWord", password)
                .params("client", "android")
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response.body());
                            // A missing status makes getInteger return null and the unboxing
                            // throw, which, like a malformed body, lands in the catch below and
                            // shows the login error text.
                            int code = jsonObject.getInteger("status");
                            if (1000 == code) {
                                //登录成功
                                XGPushManager.bindAccount(LoginActivity.this, username);
                                saveLoginInfo(jsonObject.getJSONObject("data"));
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("isUpdate", true);
                                if (!TextUtils.isEmpty(jsData))
                                    intent.putExtra("jsData", jsData);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other status shows the server's message field as the toast
                                // text.
                                ToastUtils.showShort(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.login_error);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // An HTTP 502 gets a server-maintenance toast; every other error gets a
                        // generic try-later toast.
                        if (response.code() == 502) {
                            ToastUtils.showShort("服务器维护中...");
                        } else {
                            ToastUtils.showShort("网络请求失败，请稍后重试");
                        }
                    }
                });
    }

    //存储登录用户的信息
    private void saveLoginInfo(JSONObject jsonObject) {
        // Keeps the typed values, with the username under LOGIN_NAME, then stores the server
        // profile through saveInfo.
        SPUtils.getInstance().put("TENANT_CODE", tenantCode);
        SPUtils.getInstance().put("PASSWORD", password);
        SPUtils.getInstance().put("LOGIN_NAME", username);
        saveInfo(jsonObject);
    }

    /**
     * Static, so a caller holding a profile object can store it without this activity. It copies
     * each profile field into SPUtils under its key and turns auto-login on.
     */
    public static void saveInfo(JSONObject jsonObject) {
        SPUtils.getInstance().put("USER_CODE", jsonObject.getString("userCode"));
        SPUtils.getInstance().put("USER_ID", jsonObject.getString("userId"));
        SPUtils.getInstance().put("USER_NAME", jsonObject.getString("userName"));
        SPUtils.getInstance().put("USER_PHONE", jsonObject.getString("phone"));
        SPUtils.getInstance().put("ORG_ID", jsonObject.getString("orgId"));
        SPUtils.getInstance().put("COMPANY_ID", jsonObject.getString("companyId"));
        SPUtils.getInstance().put("STATE", jsonObject.getString("state"));
        SPUtils.getInstance().put("IS_AUTO_LOGIN", true);//设置自动登录
        // IS_ADMIN is true only for an isAdmin of 1; an absent isAdmin makes getInteger return
        // null, so the equals call throws.
        SPUtils.getInstance().put("IS_ADMIN", jsonObject.getInteger("isAdmin").equals(1));//是否为管理员
        SPUtils.getInstance().put("AGO_ID", jsonObject.getString("agoId"));
        SPUtils.getInstance().put("djSessionId", jsonObject.getString("djSessionId"));
        SPUtils.getInstance().put("START_ATTACHMENT_ID", jsonObject.getString("startAttachmentId"));
        SPUtils.getInstance().put("TITLE_NAME", jsonObject.getString("titleName"));
        // MainActivity reads this for its badge; getIntValue gives 0 when the field is absent, as
        // getBooleanValue gives false for splashPic.
        SPUtils.getInstance().put("messageCount", jsonObject.getIntValue("messageCount"));
        boolean splashPic = jsonObject.getBooleanValue("splashPic");
        SPUtils.getInstance().put("SPLASH_PIC", splashPic);
        // The splash image is fetched into the splash folder under Constant.BASE_PATH only when
        // the server flags one.
        if (splashPic) {
            WelcomeActivity.downloadSplashFile(Constant.BASE_PATH + "splash/");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login request still running under this activity's tag, so its callback no
        // longer opens screens for a finished activity.
        OkGo.getInstance().cancelTag(this);
    }
}
