// Stand-in for the XG push SDK register result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    final String account;
    XGPushRegisterResult(String account) { this.account = account; }
    public String getAccount() { return account; }
}
