/*
 * Binds the single back-arrow view of V3ImageTipsActivity by id from a root view and nulls it on
 * unbind. The one-argument constructor takes the window's decor view, so it needs the content view
 * to be set.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;

import app.scanner.StringTable;

public class V3ImageTipsActivity_ViewBinding implements Unbinder {
  private V3ImageTipsActivity target;

  @UiThread
  public V3ImageTipsActivity_ViewBinding(V3ImageTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V3ImageTipsActivity_ViewBinding(V3ImageTipsActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, StringTable.get(84293), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V3ImageTipsActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException(StringTable.get(84294));
    this.target = null;

    target.ivBack = null;
  }
}
