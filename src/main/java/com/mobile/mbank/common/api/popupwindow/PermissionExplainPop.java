/*
 * Shows a non-cancellable AlertDialog listing permission rows, with agree and refuse buttons
 * forwarded to a ClickListener and an OnDismissListener. showDialog must run first: it stores the
 * activity, shows the dialog, inflates and attaches the layout, caches the row layouts and fills
 * localized texts through StringUtils. The set*Visiable methods then reveal single permission
 * rows, and setContentDesc overrides a text. All of them use fields that only showDialog assigns.
 * Both buttons dismiss the dialog before calling their listener.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.StringUtils;

public class PermissionExplainPop implements View.OnClickListener {

    /**
     * Set by showDialog and used by firstFillPermissionTextAll to resolve localized strings.
     */
    private Activity activity;
    private AlertDialog dialog;


    TextView titleView;
    TextView descContentView;

    TextView submitButton;
    TextView cancelButton;

    /**
     * Row containers for each permission, cached by showDialog. The methods below only make rows
     * visible; none of them hides a row.
     */
    LinearLayout phoneStateLayout;
    LinearLayout storageLayout;
    LinearLayout locationLayout;
    LinearLayout cameraLayout;
    LinearLayout readContactLayout;
    LinearLayout microphoneLayout;
    LinearLayout blueToothLayout;
    LinearLayout calenderLayout;

    /**
     * Points at the same view as the contact description filled in firstFillPermissionTextAll, so
     * setContentDesc with type 0 replaces that text.
     */
    TextView contentDescView;

    private ClickListener clickListener = null;
    private OnDismissListener dismissListener = null;


    public interface ClickListener {
        void agree();
    }
    /**
     * Sets the title and description for the phone state, location, camera, storage and contacts
     * rows from localized resources. The storage description goes into pop_desc_content, which
     * showDialog also caches as descContentView, so setStorageVisiable(String) can later replace
     * it.
     */
    private void firstFillPermissionTextAll(View view){

        TextView phoneStateTitleView = (TextView) view.findViewById(R.id.phone_state_title);
        phoneStateTitleView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_read_phone_state));

        TextView phoneStateContnetView = (TextView) view.findViewById(R.id.phone_state_info);
        phoneStateContnetView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_read_phone_state_descirbe));

        TextView locationTitle = (TextView) view.findViewById(R.id.location_title);
        locationTitle.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_location));

        TextView locationContentView = (TextView) view.findViewById(R.id.location_info);
        locationContentView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_location_describe));

        TextView cameraTitleView = (TextView) view.findViewById(R.id.camera_title);
        cameraTitleView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_camera));


        TextView cameraContentView = (TextView) view.findViewById(R.id.camera_info);
        cameraContentView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_camera_describe));


        TextView storageTitleView = (TextView) view.findViewById(R.id.storage_title);
        storageTitleView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_storage));

        TextView storageDescView = (TextView) view.findViewById(R.id.pop_desc_content);
        storageDescView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_storage_describe));


        TextView tongxunluTitleView = (TextView) view.findViewById(R.id.tongxunlu_title);
        tongxunluTitleView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_read_contact));

        TextView tongxunluDescView = (TextView) view.findViewById(R.id.tongxunlu_desc);
        tongxunluDescView.setText(StringUtils.getStringByLocale(activity, R.string.permission_statement_Tips_read_contact_descirbe));
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike dismiss, this also drops the dialog reference, so later dismiss calls do nothing
     * until showDialog creates a new dialog.
     */
    public void dismissAllDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Delegates to dismiss, which repeats the same null check.
     */
    public void dismissAllowingStateLoss() {
        if (dialog != null) {
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // The two ids are checked independently. Each path dismisses first and then notifies its
        // listener, if one is set.
        if (v.getId() == R.id.btn_submit) {
            dismiss();
            if (clickListener != null) {
                clickListener.agree();
            }
        }
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (dismissListener != null) {
                dismissListener.onCancel();
            }
        }
    }

    /**
     * Must follow showDialog, since storageLayout is assigned only there.
     */
    public void setStorageVisiable() {
        storageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns without creating a dialog if the activity is finishing. Any exception during setup
     * is printed and swallowed, which can leave the cached views below partly assigned.
     */
    public void showDialog(Activity activity) {
        this.activity = activity;
        try {
            if (activity.isFinishing()) {
                return;
            }
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its content exists. setContentView further down then
            // replaces the default AlertDialog content with the inflated layout.
            dialog.show();
            View rootView = LayoutInflater.from(activity).inflate(R.layout.pop_permission_explain_hk, null);
            contentDescView = rootView.findViewById(R.id.tongxunlu_desc);
            phoneStateLayout = rootView.findViewById(R.id.ll_permission_phone_state);
            storageLayout = rootView.findViewById(R.id.ll_permission_storage);
            locationLayout = rootView.findViewById(R.id.ll_permission_location);
            cameraLayout = rootView.findViewById(R.id.ll_permission_camera);
            readContactLayout = rootView.findViewById(R.id.ll_permission_read_contact);
            microphoneLayout = rootView.findViewById(R.id.ll_permission_microphone);
            blueToothLayout = rootView.findViewById(R.id.ll_permission_blue_tooth);
            calenderLayout = rootView.findViewById(R.id.ll_permission_calender);


            firstFillPermissionTextAll(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            titleView.setText(StringUtils.getStringByLocale(PermissionExplainPop.this.activity, R.string.title_tips));


            descContentView = (TextView) rootView.findViewById(R.id.pop_desc_content);


            submitButton = (TextView) rootView.findViewById(R.id.btn_submit);
            submitButton.setText(StringUtils.getStringByLocale(this.activity, R.string.agree));
            submitButton.setOnClickListener(this);

            cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
            cancelButton.setText(StringUtils.getStringByLocale(this.activity, R.string.refuse));
            cancelButton.setOnClickListener(this);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            // Neither outside taps nor the back key close the dialog, so only the two buttons or
            // the dismiss methods close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the storage description only when desc is non-empty and showDialog has cached the
     * view. The storage row is made visible either way.
     */
    public void setStorageVisiable(String desc) {
        if (descContentView != null && !TextUtils.isEmpty(desc)) {
            descContentView.setText(desc);
        }
        storageLayout.setVisibility(View.VISIBLE);
    }

    public void setBlueToothVisiable() {
        blueToothLayout.setVisibility(View.VISIBLE);
    }

    public void setCalenderVisiable() {
        calenderLayout.setVisibility(View.VISIBLE);
    }

    public void setCameraVisiable() {
        cameraLayout.setVisibility(View.VISIBLE);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only type 0 is handled; any other type leaves the text unchanged.
     */
    public void setContentDesc(String desc, int type) {
        switch (type) {
            case 0:
                contentDescView.setText(desc);
                break;
        }
    }

    public void setLocationVisiable() {
        locationLayout.setVisibility(View.VISIBLE);
    }

    public void setMicrophoneVisiable() {
        microphoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The stored listener is called on refuse clicks, not on every dismissal.
     */
    public void setOnCancelListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPhoneStateVisiable() {
        phoneStateLayout.setVisibility(View.VISIBLE);
    }

    public void setReadContactVisiable() {
        readContactLayout.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
    }

    public interface OnDismissListener {
        void onCancel();
    }
}
