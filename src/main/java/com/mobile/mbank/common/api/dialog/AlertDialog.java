/*
 * Builds a fixed-width, centered dialog with a title, a message and one button from values stored
 * on a Builder. The setters only store fields and return the builder, so every one of them must be
 * called before build(), which reads them once to fill the inflated layout. Later setter calls do
 * not change a dialog that is already built. With the white-background flag set, a second
 * full-screen view is added to the host activity while the dialog is up, so the context must then
 * be an Activity. The button handlers and a cancel listener remove that view again.
 */
package com.mobile.mbank.common.api.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

/**
 * @description: alert dialog
 **/
public class AlertDialog extends BaseDialog {
    /**
     * Because AlertDialog extends BaseDialog, BaseDialog.onCreate runs on first show and calls
     * setLayout with the smaller of 80% of screen width and 295 dp. That can override the width
     * that build() writes into the window attributes.
     */
    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String okButtonText;
        private String drawfailButtonText;
        private String title;
        /**
         * One flag feeds both setCanceledOnTouchOutside and setCancelable, so the back key and an
         * outside touch either both cancel or neither does. It defaults to false.
         */
        private boolean canceled= false;
        private DialogInterface.OnClickListener okClickListener;
        /**
         * Can only be switched on through setWhiteBackground. When true, build() attaches
         * loginView to the activity.
         */
        private boolean whiteBackground = false;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.getString(101143));
            // Final so that the anonymous click handlers below can capture it and pass it to the
            // listener or dismiss it.
            final AlertDialog dialog = new AlertDialog(context,R.style.dialog);
            dialog.setCanceledOnTouchOutside(canceled);
            dialog.setCancelable(canceled);
            // Always inflated, but attached to the activity only when whiteBackground is set. Both
            // button handlers and a cancel detach it again if it still has a parent.
            final View loginView = inflater.inflate(R.layout.alert_dialog_login, null);
            View layout = inflater.inflate(R.layout.alert_dialog, null);
            TextView title = layout.findViewById(R.id.title);
            TextView content = layout.findViewById(R.id.content);
            TextView okBtn = layout.findViewById(R.id.ok_tv);
            // With no title, the title view is hidden and the message gets 30 dp top and bottom
            // margins, converted to pixels by DensityUtil.dp2px, so the lone message keeps space
            // around it. If both title and message are empty, both views end up hidden.
            if(!TextUtils.isEmpty(this.title)){
                title.setText(this.title);
            }else {
                title.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dp2px(context,30.0F),0,DensityUtil.dp2px(context,30.0F));
                content.setLayoutParams(params);
            }
            // Mirror of the title branch: with no message, the title takes the 30 dp margins
            // instead.
            if(!TextUtils.isEmpty(this.message)){
                content.setText(this.message);
            }else {
                content.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dp2px(context,30.0F),0,DensityUtil.dp2px(context,30.0F));
                title.setLayoutParams(params);
            }
            // Button text decides the behavior. Non-empty text forwards clicks to the stored
            // listener as BUTTON_NEUTRAL. Empty text shows the cancel string and just dismisses,
            // and in that case any stored listener is never called.
            if(!TextUtils.isEmpty(this.okButtonText)){
                okBtn.setText(this.okButtonText);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is not dismissed here, so the listener has to close it.
                        okClickListener.onClick(dialog,DialogInterface.BUTTON_NEUTRAL);
                        if(whiteBackground && loginView.getParent()!=null){
                            ((ViewGroup)loginView.getParent()).removeView(loginView);
                        }
                    }
                });
            }else {
                // The fallback button dismisses the dialog itself. Unlike the listener path, no
                // caller code is needed to close it.
                okBtn.setText(R.string.cancel);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if(whiteBackground && loginView.getParent()!=null){
                            ((ViewGroup)loginView.getParent()).removeView(loginView);
                        }
                    }
                });
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            // The context is cast to Activity only on this path. A context of any other kind
            // throws ClassCastException here.
            if(whiteBackground) {
                ((Activity) context).addContentView(loginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Cancel can only happen when canceled was set to true, because
                // setCancelable(canceled) above blocks it otherwise. This listener clears
                // loginView on the back key or an outside touch.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if(loginView.getParent()!=null){
                            ((ViewGroup)loginView.getParent()).removeView(loginView);
                        }
                    }
                });
            }
            // Width is fixed at 295 dp and the window is centered. On first show this is
            // reconciled with the narrower width BaseDialog.onCreate applies.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtil.dp2px(context ,295.0F);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Text and listener are stored together. If the text is null or empty, build() ignores the
         * listener.
         */
        public Builder setOkButton(String btnText, final DialogInterface.OnClickListener listener) {
            this.okButtonText = btnText;
            this.okClickListener = listener;
            return this;
        }

        public Builder setCanceled(boolean canceled) {
            this.canceled = canceled;
            return this;
        }

        public Builder setDrawfailBtn(String btnText) {
            this.drawfailButtonText = btnText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only true is stored. Passing false leaves whatever value the builder already had, so the
         * flag cannot be turned off once set.
         */
        public Builder setWhiteBackground(boolean whiteBackground) {
            if(whiteBackground) {
                this.whiteBackground = whiteBackground;
            }
            return this;
        }
    }
}
