/*
 * UserFragment for the platform tab: it starts with NetUrl.ADMIN, and changeCurrentViewPage later
 * swaps url, calling getData only once isLoaded is true.
 */
package com.torlavia.partybuild.fragment;

import com.torlavia.partybuild.net.NetUrl;

public class PlatformFragment extends UserFragment {
    @Override
    protected void initView() {
        super.initView();
        url = NetUrl.ADMIN;
    }

    //切换平台页面，已加载过则立即加载，否则在第一次显示时加载
    public void changeCurrentViewPage(String url) {
        this.url = url;
        if (isLoaded) getData();
    }
}
