/*
 * Base fragment. Every view creation inflates getLayoutResource, binds ButterKnife and runs
 * initView then initData. loadData runs through lazyLoad, which is triggered by onViewCreated
 * while the fragment is shown or by onHiddenChanged(false). isLoaded is shared with subclasses,
 * which read it to tell whether the first load has happened.
 */
package com.torlavia.partybuild.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * loadData runs once, the first time the fragment is visible, so hidden tabs load lazily.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context, so holding it does not retain the activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isHidden()) lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) lazyLoad();
    }

    private void lazyLoad() {
        if (isLoaded) return;
        // The flag is set before loadData is called, and onCreateView never resets it, so a
        // recreated view does not load again.
        isLoaded = true;
        loadData();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    protected void loadData() {
    }
}
