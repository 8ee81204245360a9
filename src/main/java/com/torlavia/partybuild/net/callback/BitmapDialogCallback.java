/*
 * Empty abstract extension of OkGo's BitmapCallback that adds no behavior of its own.
 */
package com.torlavia.partybuild.net.callback;

import com.lzy.okgo.callback.BitmapCallback;

public abstract class BitmapDialogCallback extends BitmapCallback {

}
