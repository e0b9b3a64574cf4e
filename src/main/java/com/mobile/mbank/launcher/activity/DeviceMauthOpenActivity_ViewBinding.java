/*
 * Binds DeviceMauthOpenActivity's four view fields to its layout and releases them. The
 * two-argument constructor looks up each view by ID in the given root; unbind sets the fields to
 * null and can run only once.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.bodintl.mbank.prd.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;

public class DeviceMauthOpenActivity_ViewBinding implements Unbinder {
  private DeviceMauthOpenActivity activity;

  @UiThread
  public DeviceMauthOpenActivity_ViewBinding(DeviceMauthOpenActivity activity) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceMauthOpenActivity activity = this.activity;
    // this.activity is cleared just below, so a second unbind throws IllegalStateException instead
    // of silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException(StringTable.get(45396));
    }

    this.activity = null;
    activity.titleBar = null;
    activity.setEdit = null;
    activity.confirmEdit = null;
    activity.confirmBtn = null;
  }

  @UiThread
  public DeviceMauthOpenActivity_ViewBinding(DeviceMauthOpenActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws if a view is missing or of another type. The title ID is the
    // app's, matching the activity's @BindView.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title, StringTable.get(45392), 
      SimpleTitleBar.class);
    activity.setEdit = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.set_edit, StringTable.get(45393), 
      SplitEditTextView.class);
    activity.confirmEdit = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.confirm_edit, StringTable.get(45394), 
      SplitEditTextView.class);
    activity.confirmBtn = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.confirm_btn, StringTable.get(45395), 
      TextView.class);
  }
}
