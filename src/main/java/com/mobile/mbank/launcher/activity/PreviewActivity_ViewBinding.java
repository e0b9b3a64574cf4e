/*
 * Looks up the four views that PreviewActivity marks with @BindView and assigns them to its
 * fields; Utils.findRequiredViewAsType fails when a view is missing or of the wrong type. unbind
 * clears the fields again. The one-argument constructor searches the window's decor view, so it
 * needs setContentView to have run first.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.refresh.RefreshLayout;
import com.mobile.mbank.template.navigationbar.NavigationBar;

import app.scanner.StringTable;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.common_title = Utils.findRequiredViewAsType(source, R.id.common_title, StringTable.get(21976), NavigationBar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, StringTable.get(21977), RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, StringTable.get(21978), RefreshLayout.class);
    target.rl_fragment_bg = Utils.findRequiredViewAsType(source, R.id.rl_fragment_bg, StringTable.get(21979), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException(StringTable.get(21980));
    this.target = null;

    target.common_title = null;
    target.rvContent = null;
    target.rlRefresh = null;
    target.rl_fragment_bg = null;
  }
}
