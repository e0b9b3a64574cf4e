/*
 * Connects DeviceMauthVerifyActivity to its layout for ButterKnife. The constructor looks up each
 * view by id under the source view and stores it in the activity's fields. It sets debounced click
 * listeners on the two buttons that call the activity's handlers, and keeps those views so unbind
 * can remove the listeners and clear every field.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.bodintl.mbank.prd.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;

public class DeviceMauthVerifyActivity_ViewBinding implements Unbinder {
  private DeviceMauthVerifyActivity target;

  private View forgetPasswordBtnView;

  private View confirmBtnView;

  @UiThread
  public DeviceMauthVerifyActivity_ViewBinding(DeviceMauthVerifyActivity target) {
    // With no source view given, the lookup starts at the window's decor view, so it finds any
    // view in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceMauthVerifyActivity_ViewBinding(final DeviceMauthVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the description
    // string appears in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, StringTable.get(52259), SimpleTitleBar.class);
    target.setEdit = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.set_edit, StringTable.get(52260), SplitEditTextView.class);
    view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.forget_password_btn, StringTable.get(52261));
    target.forgetPasswordBtn = Utils.castView(view, com.bodintl.mbank.prd.R.id.forget_password_btn, StringTable.get(52262), TextView.class);
    // Keeps the button view so unbind can remove its listener after the activity field is cleared.
    forgetPasswordBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which prevents a double tap from opening two H5 pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPasswordBtnClick();
      }
    });
    view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.confirm_btn, StringTable.get(52263));
    target.confirmBtn = Utils.castView(view, com.bodintl.mbank.prd.R.id.confirm_btn, StringTable.get(52264), TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMauthVerifyActivity target = this.target;
    // target is set to null just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException(StringTable.get(52265));
    this.target = null;

    target.titleBar = null;
    target.setEdit = null;
    target.forgetPasswordBtn = null;
    target.confirmBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    forgetPasswordBtnView.setOnClickListener(null);
    forgetPasswordBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
