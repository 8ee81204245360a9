/*
 * Connects LoginActivity's three input fields and its login button to views in the layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the button gets a debounced listener that calls login.
 */
package com.torlavia.partybuild.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavia.partybuild.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the login button so unbind can remove its listener.
   */
  private View view2131165460;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'tvUsername'", EditText.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'tvPassword'", EditText.class);
    target.tvTenantCode = Utils.findRequiredViewAsType(source, R.id.tenant_code, "field 'tvTenantCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view2131165460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvPassword = null;
    target.tvTenantCode = null;

    view2131165460.setOnClickListener(null);
    view2131165460 = null;
  }
}
