/*
 * Template for activities. onCreate sets the layout from getLayoutResId, binds views with
 * ButterKnife, then calls initView and initData in that order. Both can therefore use the bound
 * views, and initView can prepare state that initData reads.
 */
package com.torlavia.partybuild.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected abstract void initData();
}
