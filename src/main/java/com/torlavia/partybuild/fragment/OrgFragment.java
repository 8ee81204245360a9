/*
 * A UserFragment whose url is set to NetUrl.ORG after super.initView, so this value is the one
 * left in url.
 */
package com.torlavia.partybuild.fragment;

import com.torlavia.partybuild.net.NetUrl;

public class OrgFragment extends UserFragment {
    @Override
    protected void initView() {
        super.initView();
        url = NetUrl.ORG;
    }
}
