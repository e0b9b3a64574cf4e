/*
 * Wires PrivacyActivity's view fields and click handlers to views found under a given root, and
 * undoes that in unbind. The constructor looks up each view by id and casts it into the matching
 * activity field. For clickable rows and icons it also attaches a debouncing listener that calls
 * the activity's handler, and keeps the view in one of this object's fields. unbind nulls the
 * activity fields, then detaches and clears the kept views, and it can succeed only once per
 * binding.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;

import app.scanner.M;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View viewPrivacyPolicy;

  private View viewSms;

  private View viewAudio;

  private View viewCalendar;

  private View viewCamera;

  private View viewAlertWindow;

  private View viewReadPhoneState;

  private View viewNotification;

  private View viewReadContact;

  private View viewLeftBack;

  private View viewRightMenu;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order. If a required id is missing under source, Butterknife throws;
   * fields bound before that point stay set and the rest stay null.
   */
  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. The third argument is the description
    // Butterknife puts in its error when the view is missing or has another type.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, M.b(50685), RelativeLayout.class);
    // Clickable views are first found as a plain View, so the same reference can be cast into the
    // activity field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, M.b(50686));
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rl_privacy_policy, M.b(50687), RelativeLayout.class);
    viewPrivacyPolicy = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two permission requests or open the settings screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sms_permission, M.b(50688));
    target.rlSms = Utils.castView(view, R.id.ll_sms_permission, M.b(50689), LinearLayout.class);
    viewSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsPerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio_permission, M.b(50690));
    target.rlAudio = Utils.castView(view, R.id.ll_audio_permission, M.b(50691), LinearLayout.class);
    viewAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calendar_permission, M.b(50692));
    target.rlCalendar = Utils.castView(view, R.id.ll_calendar_permission, M.b(50693), LinearLayout.class);
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendarPerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera_permission, M.b(50694));
    target.rlCamera = Utils.castView(view, R.id.ll_camera_permission, M.b(50695), LinearLayout.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraPerClick();
      }
    });
    // The alert-window and notification handlers always open the settings screen, but they are
    // wired the same way as the label-driven rows.
    view = Utils.findRequiredView(source, R.id.ll_alert_window_permission, M.b(50696));
    target.rlAlertWindow = Utils.castView(view, R.id.ll_alert_window_permission, M.b(50697), LinearLayout.class);
    viewAlertWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertWindowPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read_phone_state_permission, M.b(50698));
    target.rl_read_phone_state_permission = Utils.castView(view, R.id.ll_read_phone_state_permission, M.b(50699), LinearLayout.class);
    viewReadPhoneState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readPhoneStatePermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notification_permission, M.b(50700));
    target.rl_notification_permission = Utils.castView(view, R.id.ll_notification_permission, M.b(50701), LinearLayout.class);
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read_contact_permission, M.b(50702));
    target.ll_read_contact_permission = Utils.castView(view, R.id.ll_read_contact_permission, M.b(50703), LinearLayout.class);
    viewReadContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readContactPermissionClick();
      }
    });
    // Status labels are not clickable, so they get no listener and no kept reference; only the
    // activity fields hold them.
    target.tvCalendarPerStatus = Utils.findRequiredViewAsType(source, R.id.tv_calender_permission_status, M.b(50704), TextView.class);
    target.tvCameraPerStatus = Utils.findRequiredViewAsType(source, R.id.tv_camera_permission_status, M.b(50705), TextView.class);
    target.tvAudioPerStatus = Utils.findRequiredViewAsType(source, R.id.tv_microphone_permission_status, M.b(50706), TextView.class);
    target.tvSmsPerStatus = Utils.findRequiredViewAsType(source, R.id.tv_read_sms_permission_status, M.b(50707), TextView.class);
    target.tvAlertPerStatus = Utils.findRequiredViewAsType(source, R.id.tv_alter_window_permission_status, M.b(50708), TextView.class);
    target.tv_read_phone_state_permission_status = Utils.findRequiredViewAsType(source, R.id.tv_read_phone_state_permission_status, M.b(50709), TextView.class);
    target.tv_notification_permission_status = Utils.findRequiredViewAsType(source, R.id.tv_notification_permission_status, M.b(50710), TextView.class);
    target.tv_read_contact_permission_status = Utils.findRequiredViewAsType(source, R.id.tv_read_contact_permission_status, M.b(50711), TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_back, M.b(50712));
    target.ivBack = Utils.castView(view, R.id.iv_left_back, M.b(50713), ImageView.class);
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBack();
      }
    });
    // The last lookup in the order, so a failure here leaves every earlier field bound.
    view = Utils.findRequiredView(source, R.id.iv_right_menu, M.b(50714));
    target.ivRightMenu = Utils.castView(view, R.id.iv_right_menu, M.b(50715), ImageView.class);
    viewRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // The first call sets target to null, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException(M.b(50716));
    this.target = null;

    // Drops the activity's references to every view this binding assigned, including the status
    // labels.
    target.rlTitle = null;
    target.rlPrivacyPolicy = null;
    target.rlSms = null;
    target.rlAudio = null;
    target.rlCalendar = null;
    target.rlCamera = null;
    target.rlAlertWindow = null;
    target.rl_read_phone_state_permission = null;
    target.rl_notification_permission = null;
    target.ll_read_contact_permission = null;
    target.tvCalendarPerStatus = null;
    target.tvCameraPerStatus = null;
    target.tvAudioPerStatus = null;
    target.tvSmsPerStatus = null;
    target.tvAlertPerStatus = null;
    target.tv_read_phone_state_permission_status = null;
    target.tv_notification_permission_status = null;
    target.tv_read_contact_permission_status = null;
    target.ivBack = null;
    target.ivRightMenu = null;

    // Each anonymous listener captures the activity, so removing it stops a late click from
    // calling a handler after unbinding.
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewSms.setOnClickListener(null);
    viewSms = null;
    viewAudio.setOnClickListener(null);
    viewAudio = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewAlertWindow.setOnClickListener(null);
    viewAlertWindow = null;
    viewReadPhoneState.setOnClickListener(null);
    viewReadPhoneState = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewReadContact.setOnClickListener(null);
    viewReadContact = null;
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewRightMenu.setOnClickListener(null);
    viewRightMenu = null;
  }
}
