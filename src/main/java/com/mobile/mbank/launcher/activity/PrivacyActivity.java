/*
 * Lists several permissions with a status label each and lets the user grant them, either by a
 * runtime request or through the app's system settings screen. onCreate binds the views, then init
 * sizes the title bar and calls refreshPermissionStatus, which writes go_to_set or already_agree
 * into the labels. Each row click reads its own label to choose between a runtime request (code
 * 3060) and the settings screen (code 2001), and both result callbacks refresh the labels again.
 * The label text is therefore the state shared by the checks and the clicks. The nested listener
 * classes and onKeyDown all dismiss permissionDialog and clear it.
 */
package com.mobile.mbank.launcher.activity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.dialog.UsualDialog;
import com.mobile.mbank.common.api.popupwindow.CommonMorePopupWindow;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;

import app.scanner.M;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * - 隐私条款
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.ll_sms_permission)
    LinearLayout rlSms;
    @BindView(R.id.ll_audio_permission)
    LinearLayout rlAudio;
    @BindView(R.id.ll_calendar_permission)
    LinearLayout rlCalendar;
    @BindView(R.id.ll_camera_permission)
    LinearLayout rlCamera;
    @BindView(R.id.ll_alert_window_permission)
    LinearLayout rlAlertWindow;
    @BindView(R.id.ll_read_phone_state_permission)
    LinearLayout rl_read_phone_state_permission;
    @BindView(R.id.ll_notification_permission)
    LinearLayout rl_notification_permission;
    @BindView(R.id.tv_calender_permission_status)
    TextView tvCalendarPerStatus;
    @BindView(R.id.tv_camera_permission_status)
    TextView tvCameraPerStatus;
    @BindView(R.id.tv_microphone_permission_status)
    TextView tvAudioPerStatus;
    @BindView(R.id.tv_read_sms_permission_status)
    TextView tvSmsPerStatus;
    @BindView(R.id.tv_alter_window_permission_status)
    TextView tvAlertPerStatus;
    @BindView(R.id.tv_read_phone_state_permission_status)
    TextView tv_read_phone_state_permission_status;
    @BindView(R.id.tv_notification_permission_status)
    TextView tv_notification_permission_status;
    @BindView(R.id.ll_read_contact_permission)
    LinearLayout ll_read_contact_permission;
    @BindView(R.id.tv_read_contact_permission_status)
    TextView tv_read_contact_permission_status;

    @BindView(R.id.iv_left_back)
    ImageView ivBack;
    @BindView(R.id.iv_right_menu)
    ImageView ivRightMenu;
    /**
     * Built on the first rightClick and reused for every later click.
     */
    private CommonMorePopupWindow morePopupWindow;
    List<String> permissionList = new ArrayList<>();
    String lookupKey = M.b(54507);
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Starts the activity for the action string M.b(54508), with a URI of scheme M.b(54509) that
     * carries this app's package name. Request code 2001 is what onActivityResult matches to
     * refresh the labels when the user comes back.
     */
    final void startAppSettings() {
        Intent intent = new Intent(M.b(54508));
        Uri uri = Uri.fromParts(M.b(54509), this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 2001);
    }

    @OnClick(R.id.rl_privacy_policy)
    public void privacyPolicyClick() {
    }


    @OnClick(R.id.ll_sms_permission)
    public void smsPerClick() {
    }

    /**
     * The label decides the branch. refreshPermissionStatus sets it to go_to_set only when the
     * permission is not granted, so that case sends a runtime request and any other text opens the
     * settings screen. Every runtime request on this page uses code 3060, which
     * onRequestPermissionsResult handles. If the grant changed since the last refresh, the branch
     * still follows the older label.
     */
    @OnClick(R.id.ll_audio_permission)
    public void audioPerClick() {
        if (tvAudioPerStatus.getText().toString().trim().equals(getResources().getString(R.string.go_to_set))) {
            ActivityCompat.requestPermissions( PrivacyActivity.this, new String [] { M.b(54518) },  3060);
        } else {
            startAppSettings();
        }
    }

    /**
     * Same label-driven choice as audioPerClick, for the calendar row and the permission string
     * M.b(54519).
     */
    @OnClick(R.id.ll_calendar_permission)
    public void calendarPerClick() {
        if (tvCalendarPerStatus.getText().toString().trim().equals(getResources().getString(R.string.go_to_set))) {
            ActivityCompat.requestPermissions( PrivacyActivity.this, new String [] { M.b(54519) },  3060);
        } else {
            startAppSettings();
        }
    }

    /**
     * Same pattern for the camera row: it requests M.b(54520) while the label shows go_to_set, and
     * otherwise opens settings.
     */
    @OnClick(R.id.ll_camera_permission)
    public void cameraPerClick() {
        if (tvCameraPerStatus.getText().toString().trim().equals(getResources().getString(R.string.go_to_set))) {
            ActivityCompat.requestPermissions(PrivacyActivity.this, new String[]{ M.b(54520) },  3060);
        } else {
            startAppSettings();
        }
    }

    @OnClick(R.id.ll_alert_window_permission)
    public void alertWindowPermissionClick() {
        // No runtime request for the overlay either: the settings page is where it is enabled.
        startAppSettings();
    }
    /**
     * Same pattern for the phone-state row, requesting M.b(54530).
     */
    @OnClick(R.id.ll_read_phone_state_permission)
    public void readPhoneStatePermissionClick(){
        if (tv_read_phone_state_permission_status.getText().toString().trim().equals(getResources().getString(R.string.go_to_set))) {
            ActivityCompat.requestPermissions( PrivacyActivity.this, new String [] { M.b(54530) },  3060);
        } else {
            startAppSettings();
        }
    }
    @OnClick(R.id.ll_notification_permission)
    public void notificationPermissionClick(){
        // Notifications have no runtime request here, so the settings page is where they are enabled.
        startAppSettings();
    }
    /**
     * Same pattern for the contact row, requesting M.b(54529).
     */
    @OnClick(R.id.ll_read_contact_permission)
    public void readContactPermissionClick(){
        if (tv_read_contact_permission_status.getText().toString().trim().equals(getResources().getString(R.string.go_to_set))) {
            ActivityCompat.requestPermissions( PrivacyActivity.this, new String [] { M.b(54529) },  3060);
        } else {
            startAppSettings();
        }
    }

    public void init() {

        setupTitleBar();
        refreshPermissionStatus();
    }

    /**
     * Rewrites six of the status labels. A label gets go_to_set in text_color_666666 when its
     * permission is not granted, and already_agree in c_f1140c when it is. The click handlers
     * compare the label against exactly the go_to_set string, so the label texts and those checks
     * must change together. Runs at start, when the settings screen returns and after each runtime
     * request result.
     */
    private void refreshPermissionStatus() {
        if (ContextCompat.checkSelfPermission(this,  M.b(54510)) != PackageManager.PERMISSION_GRANTED) {
            tvCalendarPerStatus.setText(getResources().getText(R.string.go_to_set));
            tvCalendarPerStatus.setTextColor(getResources().getColor(R.color.text_color_666666));
        } else {
            tvCalendarPerStatus.setText(getResources().getText(R.string.already_agree));
            tvCalendarPerStatus.setTextColor(getResources().getColor(R.color.c_f1140c));
        }
        if (ContextCompat.checkSelfPermission(this,  M.b(54511)) != PackageManager.PERMISSION_GRANTED) {
            tvCameraPerStatus.setText(getResources().getText(R.string.go_to_set));
            tvCameraPerStatus.setTextColor(getResources().getColor(R.color.text_color_666666));
        } else {
            tvCameraPerStatus.setText(getResources().getText(R.string.already_agree));
            tvCameraPerStatus.setTextColor(getResources().getColor(R.color.c_f1140c));
        }
        if (ContextCompat.checkSelfPermission(this,  M.b(54512)) != PackageManager.PERMISSION_GRANTED) {
            tvAudioPerStatus.setText(getResources().getText(R.string.go_to_set));
            tvAudioPerStatus.setTextColor(getResources().getColor(R.color.text_color_666666));
        } else {
            tvAudioPerStatus.setText(getResources().getText(R.string.already_agree));
            tvAudioPerStatus.setTextColor(getResources().getColor(R.color.c_f1140c));
        }

        if (ContextCompat.checkSelfPermission(this,  M.b(54513)) != PackageManager.PERMISSION_GRANTED) {
            tv_read_phone_state_permission_status.setText(getResources().getText(R.string.go_to_set));
            tv_read_phone_state_permission_status.setTextColor(getResources().getColor(R.color.text_color_666666));
        } else {
            tv_read_phone_state_permission_status.setText(getResources().getText(R.string.already_agree));
            tv_read_phone_state_permission_status.setTextColor(getResources().getColor(R.color.c_f1140c));
        }
        // This row's state comes from the reflective app-op check rather than checkSelfPermission,
        // so a failed lookup there also shows go_to_set.
        if (!isNotificationAllowed()) {
            tv_notification_permission_status.setText(getResources().getText(R.string.go_to_set));
            tv_notification_permission_status.setTextColor(getResources().getColor(R.color.text_color_666666));
        }else {
            tv_notification_permission_status.setText(getResources().getText(R.string.already_agree));
            tv_notification_permission_status.setTextColor(getResources().getColor(R.color.c_f1140c));
        }
        if (ContextCompat.checkSelfPermission(this,  M.b(54514)) != PackageManager.PERMISSION_GRANTED) {
            tv_read_contact_permission_status.setText(getResources().getText(R.string.go_to_set));
            tv_read_contact_permission_status.setTextColor(getResources().getColor(R.color.text_color_666666));
        }else {
            tv_read_contact_permission_status.setText(getResources().getText(R.string.already_agree));
            tv_read_contact_permission_status.setTextColor(getResources().getColor(R.color.c_f1140c));
        }
    }

    /**
     * Looks up two members of AppOpsManager by names from M.b: a method taking (int, int, String)
     * and a declared int field. It calls the method on the system service with the field's value,
     * this app's uid and the package name. Returns true only if the result equals MODE_ALLOWED.
     * Any exception during lookup, the field read or the call yields false.
     */
    @TargetApi( Build.VERSION_CODES.KITKAT)
    private boolean isNotificationAllowed() {
        String CHECK_OP_NO_THROW = M.b(54515);
        String OP_POST_NOTIFICATION = M.b(54516);
        AppOpsManager mAppOps = (AppOpsManager) getSystemService(M.b(54517));
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsManagerClass = null;
        try {
            // Looked up by reflection: read the app-op value and check it for this uid and package
            appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsManagerClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsManagerClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes the title bar background fully transparent and sets its status-bar spacer to the
     * status bar's height. This keeps the title content below the status bar that onCreate turns
     * transparent.
     */
    private void setupTitleBar() {
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.normal_btn_white));
        colorDrawable.setAlpha(0);
        int statusBarHeight = WindowUtils.getStatusBarHeight(PrivacyActivity.this);
        View v_statusbar = rlTitle.findViewById(R.id.v_status_bar);
        ViewGroup.LayoutParams layoutParams = v_statusbar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        v_statusbar.setLayoutParams(layoutParams);
        v_statusbar.setVisibility(View.VISIBLE);
        rlTitle.setBackground(colorDrawable);
        // Measures the title bar with no constraints, so a measured size exists before the first
        // layout pass; this method does not read it.
        rlTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings screen triggers a refresh here, since the user may have
        // changed any permission there.
        if (requestCode == 2001) {
            refreshPermissionStatus();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        // The layout must be set before binding, and binding must come before init, because
        // setupTitleBar and refreshPermissionStatus dereference the bound views.
        ButterKnife.bind(this);

        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.transparent));
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        init();
    }
    /**
     * Handles the result of every runtime request this page makes, all of which use code 3060.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode ==  3060) {
            if (permissions != null && permissions.length > 0) {
                // Only the first permission and grantResults[0] are examined, matching the
                // single-permission requests sent by the row handlers.
                String permission = permissions[0];
                String[] handledPermissions = {
                        M.b(54521), M.b(54522), M.b(54523), M.b(54524),
                        M.b(54525), M.b(54526), M.b(54527), M.b(54528)
                };
                // A denied permission the system will no longer ask for can only be granted in the settings
                for (String handledPermission : handledPermissions) {
                    if (permission.equals(handledPermission)) {
                        if (grantResults[0]== PackageManager.PERMISSION_DENIED) {
                            // Example: the user denies and the system will not ask again. The
                            // result is PERMISSION_DENIED and the rationale check returns false,
                            // so the settings screen opens. A denial where the rationale check is
                            // true opens nothing.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, handledPermission)) {
                                startAppSettings();
                            }
                        }
                        // Stops at the first match. A permission not in the list gets no settings
                        // redirect, but the labels are still refreshed below.
                        break;
                    }
                }
            }
            // Runs whether or not anything matched or was granted, so every refreshed label
            // follows the new state.
            refreshPermissionStatus();
        }
    }

    /**
     * Only onKeyDown and the nested listener classes touch this field; each of them dismisses the
     * dialog and sets the field to null.
     */
    UsualDialog permissionDialog;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open dialog and drops the reference, but the event still goes to super
        // below, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if  (permissionDialog != null) {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionDialog = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick(R.id.iv_left_back)
    public void leftBack() {
        finish();
    }

    @OnClick(R.id.iv_right_menu)
    public void rightClick() {
        if (morePopupWindow == null) {
            morePopupWindow = new CommonMorePopupWindow(this);
            morePopupWindow.setOnClickPositionListener(new CommonMorePopupWindow.OnClickPositionListener() {
                @Override
                public void clickPosition(int position) {
                }
            });
        }
        morePopupWindow.showPopupWindow(ivRightMenu);
    }

    /**
     * Dialog button that opens the settings screen and then closes the dialog. Both activity and
     * its permissionDialog must be non-null before a click.
     */
    static class OpenSettingsClick implements DialogInterface.OnClickListener {
        PrivacyActivity activity;
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            activity.startAppSettings();
            activity.permissionDialog.dismiss();
            activity.permissionDialog = null;
        }
    }

    /**
     * Closes the dialog with no other action; it has the same non-null preconditions as
     * OpenSettingsClick.
     */
    static class DismissClick implements DialogInterface.OnClickListener {
        PrivacyActivity activity;
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            activity.permissionDialog.dismiss();
            activity.permissionDialog = null;
        }
    }

    /**
     * Closes the dialog only for the back key; other keys pass without effect.
     */
    static class BackKeyDismiss implements UsualDialog.OnKeyDownListener {
        PrivacyActivity activity;
        @Override
        public void dialogOnKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.permissionDialog.dismiss();
                activity.permissionDialog = null;
            }
        }
    }
}
