/*
 * Wires MainActivity's four bottom tabs to its click method and fills the rbMine field, then
 * undoes this on unbind. Each tab gets its own debounced listener that passes the tapped view to
 * click, which picks the fragment by view id. The view fields keep each tab so unbind can detach
 * its listener.
 */
package com.torlavia.partybuild.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavia.partybuild.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131165387;

  private View view2131165386;

  private View view2131165388;

  private View view2131165389;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Only the mine tab is also stored on the activity, checked by castView to be a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'rbMine' and method 'click'");
    target.rbMine = Utils.castView(view, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    view2131165387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_home, "method 'click'");
    view2131165386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_org, "method 'click'");
    view2131165388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_platform, "method 'click'");
    view2131165389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMine = null;

    // Removing the listeners stops the tabs from calling into an activity whose bindings are
    // cleared.
    view2131165387.setOnClickListener(null);
    view2131165387 = null;
    view2131165386.setOnClickListener(null);
    view2131165386 = null;
    view2131165388.setOnClickListener(null);
    view2131165388 = null;
    view2131165389.setOnClickListener(null);
    view2131165389 = null;
  }
}
