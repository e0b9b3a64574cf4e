/*
 * Copies views from an inflated layout into fields of an IndexCommonFragment and later clears
 * them. The constructor looks up each view by resource id in source, assigns it to the matching
 * fragment field, and attaches a click handler to the test-jump view. It keeps that one view so
 * unbind can detach the handler. unbind is meant to run once after construction; a second call
 * throws because the first one nulls the fragment reference.
 */
package com.mobile.mbank.launcher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.floatwindow.FloatDSView;
import com.mobile.mbank.launcher.widget.refresh.RefreshLayout;
import com.mobile.mbank.template.floatad.FloatAdView;
import com.mobile.mbank.template.navigationbar.NavigationBar;

import app.scanner.StringTable;

public class IndexCommonFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null here means this binding has already been
   * released.
   */
  private IndexCommonFragment fragment;

  /**
   * The tv_test_jump view, kept only so unbind can remove the click listener set on it.
   */
  private View view;

  @UiThread
  public IndexCommonFragment_ViewBinding(IndexCommonFragment fragment, View source) {
    this.fragment = fragment;

    // Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout missing any of these views fails here rather than later.
    fragment.common_title = Utils.findRequiredViewAsType(source, R.id.common_title, StringTable.get(69416), NavigationBar.class);
    fragment.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, StringTable.get(69417), RecyclerView.class);
    fragment.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, StringTable.get(69418), RefreshLayout.class);
    fragment.rl_fragment_bg = Utils.findRequiredViewAsType(source, R.id.rl_fragment_bg, StringTable.get(69419), RelativeLayout.class);
    fragment.floatAdView = Utils.findRequiredViewAsType(source, R.id.iv_float_ad, StringTable.get(69420), FloatAdView.class);
    // Looked up as a plain View first because the same object both receives the listener and is
    // cast for the fragment field.
    view = Utils.findRequiredView(source, R.id.tv_test_jump, StringTable.get(69421));
    fragment.tv_test_jump = Utils.castView(view, R.id.tv_test_jump, StringTable.get(69422), TextView.class);
    // ButterKnife's debouncing listener suppresses clicks that arrive in quick succession and
    // forwards the rest to fragment.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, StringTable.get(69423), ImageView.class);
    fragment.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, StringTable.get(69424), LinearLayout.class);
    fragment.footOnlyPay = Utils.findRequiredViewAsType(source, R.id.foot_only_pay, StringTable.get(69425), LinearLayout.class);
    fragment.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, StringTable.get(69426), RelativeLayout.class);
    fragment.floatDSView = Utils.findRequiredViewAsType(source, R.id.float_ds_view, StringTable.get(69427), FloatDSView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields below be cleared after this.fragment has been nulled.
    IndexCommonFragment fragment = this.fragment;
    if (fragment == null) {
      // Reached on a repeated unbind, because the first call set this.fragment to null.
      throw new IllegalStateException(StringTable.get(69428));
    }
    this.fragment = null;

    fragment.common_title = null;
    fragment.rvContent = null;
    fragment.rlRefresh = null;
    fragment.rl_fragment_bg = null;
    fragment.floatAdView = null;
    fragment.tv_test_jump = null;
    fragment.ivBg = null;
    fragment.llBg = null;
    fragment.footOnlyPay = null;
    fragment.rl_cover = null;
    fragment.floatDSView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer holds it.
    view.setOnClickListener(null);
    view = null;
  }
}
