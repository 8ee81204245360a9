/*
 * An activity on the shared base with layout id 0 that loads nothing in initData.
 */
package com.torlavia.partybuild.activity;

import com.torlavia.partybuild.base.BaseActivity;

public class PlatformActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initData() {

    }
}
