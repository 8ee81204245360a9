/*
 * Empty abstract extension of OkGo's FileCallback that adds no behavior of its own.
 */
package com.torlavia.partybuild.net.callback;

import com.lzy.okgo.callback.FileCallback;

public abstract class FileDialogCallback extends FileCallback {

}
