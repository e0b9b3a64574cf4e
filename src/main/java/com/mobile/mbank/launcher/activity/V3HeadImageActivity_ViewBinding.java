/*
 * Binds the five views of V3HeadImageActivity by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view, so the layout must already be
 * set. findRequiredViewAsType fails when a view is missing or has the wrong type; the string
 * argument names the field in that error.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;

import app.scanner.StringTable;

public class V3HeadImageActivity_ViewBinding implements Unbinder {
  private V3HeadImageActivity target;

  @UiThread
  public V3HeadImageActivity_ViewBinding(V3HeadImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V3HeadImageActivity_ViewBinding(V3HeadImageActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, StringTable.get(53337), ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, StringTable.get(53338), ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, StringTable.get(53339), TextView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, StringTable.get(53340), TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, StringTable.get(53341), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V3HeadImageActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException(StringTable.get(53342));
    this.target = null;

    target.ivBack = null;
    target.ivImg = null;
    target.tvTips = null;
    target.tvPhoto = null;
    target.tvCamera = null;
  }
}
