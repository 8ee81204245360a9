/*
 * Shows the app name and its version name on two lines of a single text view; BaseActivity
 * inflates the layout from getLayoutResId and then calls initData to fill it.
 */
package com.torlavia.partybuild.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.base.BaseActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.view_text_view;
    }

    @Override
    protected void initData() {
        TextView textView = findViewById(R.id.text_view);
        textView.setText(getString(R.string.app_name) + "\n" + AppUtils.getAppVersionName());
    }
}
