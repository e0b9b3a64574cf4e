/*
 * Builds a retry prompt dialog with a title, a message and up to two text buttons. The nested
 * Builder collects strings, listeners, a key listener and a cancelable flag through chained
 * setters. create() inflates update_retry_dialog, binds those fields, hides buttons without text,
 * and sizes the window at 280 dp wide with wrapped height. show() calls create() and displays the
 * dialog. Unlike the common upgrade dialog, there is no icon and no resizing for long messages.
 */
package com.alipay.mobile.upgrade.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.upgrade.adapter.AdapterDialog;
import com.alipay.mobile.upgrade.widget.APTextView;
import com.alipay.mobile.upgrade.widget.utils.DensityUtil;

import app.scanner.StringTable;

public class UpdateRetryDialog extends AdapterDialog {

    public UpdateRetryDialog(Context context) {
        super(context);
    }

    /**
     * Builder.create() uses this constructor with the shared upgrade dialog theme style.
     */
    public UpdateRetryDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateRetryDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Settings are only read by create(), so every setter must be called before it; unset fields
     * stay null.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnKeyListener onKeyListener;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        // Per Builder; false is used if setCancelable was not called on this Builder.
        private boolean mIsCancelable;
        
        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource text is resolved immediately through the Context and cast to String.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the dialog title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the dialog title
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int text,DialogInterface.OnClickListener listener) {
            // The label is resolved now; a null listener leaves the button visible, but create()
            // sets no click handler on it.
            this.positiveButtonText = (String) context.getText(text);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(text);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * @param cancelable if the dialog is cancelable or not
         */
        public Builder setCancelable(boolean cancelable) {
            // Writes this Builder's own flag.
            mIsCancelable = cancelable;
            return this;
        }
        
        /**
         * Applied by create() only when non-null.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        	this.onKeyListener = onKeyListener;
        	return this;
        }


        /**
         * Create the custom dialog
         */
        public UpdateRetryDialog create() {
            // Gets the inflater from the system service whose name StringTable returns for key
            // 80486.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(StringTable.get(80486));
            // instantiate the dialog with the custom Theme
            final UpdateRetryDialog mUpdateRetryDialog = new UpdateRetryDialog(context,
                    R.style.mp_aliupgrade_updateCommonDialogTheme);
            // One flag controls both back-key cancel and cancel on touches outside the window.
            mUpdateRetryDialog.setCancelable(mIsCancelable);
            mUpdateRetryDialog.setCanceledOnTouchOutside(mIsCancelable);
            // Inflated without a parent; setContentView below attaches the root.
            View layout = inflater.inflate(R.layout.update_retry_dialog, null);
            TextView retry_dialog_title_tv = (APTextView) layout
                    .findViewById(R.id.retry_dialog_title_tv);
            TextView retry_dialog_content_tv = (APTextView) layout
                    .findViewById(R.id.retry_dialog_content_tv);

            final APTextView retry_dialog_cancel_btn_tv = (APTextView) layout
                    .findViewById(R.id.retry_dialog_cancel_btn_tv);
            APTextView retry_dialog_confirm_btn_tv = (APTextView) layout
                    .findViewById(R.id.retry_dialog_confirm_btn_tv);

            // A null title reaches the TextView, which shows it as empty.
            retry_dialog_title_tv.setText(title);
            
            // set the confirm button
            if (positiveButtonText != null) {
                retry_dialog_confirm_btn_tv.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    retry_dialog_confirm_btn_tv
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The handler reads the Builder's listener field at click
                                    // time, passes the dialog and BUTTON_POSITIVE, and calls
                                    // dismiss() only after the callback returns.
                                    positiveButtonClickListener.onClick(mUpdateRetryDialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    mUpdateRetryDialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                retry_dialog_confirm_btn_tv.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                retry_dialog_cancel_btn_tv.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    retry_dialog_cancel_btn_tv
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Same sequence for the cancel button: the callback gets
                                    // BUTTON_NEGATIVE first, then the dialog is dismissed.
                                    negativeButtonClickListener.onClick(mUpdateRetryDialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    mUpdateRetryDialog.dismiss();
                                }
                            });
                }
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) retry_dialog_confirm_btn_tv
                        .getLayoutParams();
                retry_dialog_confirm_btn_tv.setLayoutParams(params);
                // Without a cancel label, only the cancel button is hidden here. If the confirm
                // label was also unset, neither button shows.
                retry_dialog_cancel_btn_tv.setVisibility(View.GONE);
            }
            
            // Without a key listener, key handling is left to the dialog's defaults.
            if (onKeyListener != null) {
            	mUpdateRetryDialog.setOnKeyListener(onKeyListener);
            }

            // set the content message
            retry_dialog_content_tv.setText(message);

            // set the dialog layout
            mUpdateRetryDialog.setContentView(layout);
            // set dialog width
            Window mDialogWindow = mUpdateRetryDialog.getWindow();
            // Window size is applied after setContentView: 280 dp converted by DensityUtil for the
            // width, and WRAP_CONTENT for the height.
            WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();
            layoutParams.width = DensityUtil.dip2px(context, 280);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialogWindow.setAttributes(layoutParams);

            return mUpdateRetryDialog;
        }


        /**
         * Creates a new dialog on every call, shows it, and returns it so the caller can dismiss
         * it.
         */
        public UpdateRetryDialog show() {
            UpdateRetryDialog mUpdateRetryDialog = create();
            mUpdateRetryDialog.show();
            return mUpdateRetryDialog;
        }
    }

    static {
        // Runs once, when UpdateRetryDialog is first initialized, registering the class with
        // StringTable.
        StringTable.init(UpdateRetryDialog.class, 2410);
    }
}
