/*
 * String-typed OkGo callback that shows a loading dialog when a request starts, unless that is
 * turned off. It dismisses the dialog when the request finishes or fails, and on failure it shows
 * a fixed network-error toast instead of the exception text.
 */
package com.torlavia.partybuild.net.callback;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.utils.LoadingUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringDialogCallback extends StringCallback {

    private Context context;
    /**
     * Read only in onStart, so setShow must be called before the request runs. The dismiss calls
     * in onFinish and onError run whether or not a dialog was shown.
     */
    private boolean isShow = true;
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if(isShow) {
            LoadingUtils.showProgress(context);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingUtils.dismiss();
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        LoadingUtils.dismiss();
        ToastUtils.showShort(R.string.net_error);
    }

    protected StringDialogCallback(Context context) {
        this.context = context;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
