/*
 * Ties a shared loading dialog to the lifecycle of an OkGo request, on top of JsonCallback's
 * parsing. The dialog opens when the request starts and closes when it finishes or fails, and a
 * failure is also shown as a toast.
 */
package com.torlavia.partybuild.net.callback;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.torlavia.partybuild.utils.LoadingUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private Context context;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        LoadingUtils.showProgress(context);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingUtils.dismiss();
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        LoadingUtils.dismiss();
        // Shows the exception's own message, so the text thrown by JsonCallback.convertResponse,
        // such as the server message for result code "0", reaches the user.
        ToastUtils.showShort(response.getException().getMessage());
    }

    protected DialogCallback(Context context) {
        this.context = context;
    }
}
