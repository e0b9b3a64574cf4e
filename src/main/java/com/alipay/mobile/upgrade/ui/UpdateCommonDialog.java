/*
 * Builds and configures an upgrade prompt dialog from settings gathered on a nested Builder.
 * Callers chain setters to record title, message, icon, button labels with listeners, a key
 * listener and a cancelable flag. create() then inflates the update_common_dialog layout, fills
 * its views from those fields, hides or reshapes buttons that were not set, and sizes the window.
 * show() wraps create() and displays the result. Builder fields are only read when create() runs,
 * so setters take effect only if called before it, and each create() call builds a new dialog from
 * the current values.
 */
package com.alipay.mobile.upgrade.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.upgrade.adapter.AdapterDialog;
import com.alipay.mobile.upgrade.widget.APImageView;
import com.alipay.mobile.upgrade.widget.APLinearLayout;
import com.alipay.mobile.upgrade.widget.APTextView;
import com.alipay.mobile.upgrade.widget.APView;
import com.alipay.mobile.upgrade.widget.utils.DensityUtil;

import app.scanner.StringTable;

/**
 * 升级Dialog
 *
 */

public class UpdateCommonDialog extends AdapterDialog {

    private static final int MSG_MAX_ROW = 0;

    public UpdateCommonDialog(Context context) {
        super(context);
    }

    /**
     * Builder.create() goes through this constructor, passing the upgrade dialog theme style.
     */
    public UpdateCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateCommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Mutable settings holder; nothing is validated until create() reads the fields, and unset
     * strings, listeners and the icon stay null.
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
        private Drawable icon;
        private boolean isCancelable;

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
            // Resolves the resource through the Context right away and casts the resulting text to
            // String.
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
         * Set the dialog icon
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            // The label is resolved when this is called, not at create(); a null listener leaves
            // the button visible but create() attaches no click handler to it.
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
            // Sets this Builder's flag, which create() applies; false if never called.
            this.isCancelable = cancelable;
            return this;
        }

        /**
         * Kept until create(), which installs it on the dialog only when it is non-null.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public UpdateCommonDialog create() {
            // Gets the inflater from the system service whose name StringTable returns for key
            // 36120.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(StringTable.get(36120));
            // instantiate the dialog with the custom Theme
            final UpdateCommonDialog dialog = new UpdateCommonDialog(context,
                    R.style.mp_aliupgrade_updateCommonDialogTheme);
            // A single flag drives both back-key cancel and cancel on touches outside the window,
            // so false blocks both.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            // Inflated with a null parent; the root is attached to the dialog later by
            // setContentView.
            View layout = inflater.inflate(R.layout.update_common_dialog, null);
            APImageView update_icon_iv = (APImageView) layout.findViewById(R.id.update_icon_iv);
            TextView update_title_tv = (APTextView) layout.findViewById(R.id.update_title_tv);
            APLinearLayout update_msg_ll = (APLinearLayout) layout.findViewById(R.id.update_msg_ll);
            final APTextView update_msg_tv = (APTextView) layout
                    .findViewById(R.id.update_msg_tv);
            final APTextView update_cancel_tv = (APTextView) layout
                    .findViewById(R.id.update_cancel_tv);
            APTextView update_confirm_tv = (APTextView) layout
                    .findViewById(R.id.update_confirm_tv);
            APView update_line_viewtwo = (APView) layout
                    .findViewById(R.id.update_line_viewtwo);
            // Without an icon, the image view keeps whatever the layout itself supplies.
            if (icon != null) {
                update_icon_iv.setImageDrawable(icon);
            }

            // A null title is passed straight through, and TextView shows it as empty text.
            update_title_tv.setText(title);


            // set the confirm button
            if (positiveButtonText != null) {
                update_confirm_tv.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    update_confirm_tv
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The anonymous handler reads the Builder's listener field
                                    // when clicked, so a later setter call on the same Builder
                                    // changes what runs; the callback gets the dialog and
                                    // BUTTON_POSITIVE before dismiss() runs, so it can still use
                                    // the dialog.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                update_confirm_tv.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                update_cancel_tv.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    update_cancel_tv
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Same order as the confirm button: the callback gets the
                                    // dialog and BUTTON_NEGATIVE first, then the dialog is
                                    // dismissed.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no cancel button, widen the confirm button and hide the cancel button and divider
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) update_confirm_tv
                        .getLayoutParams();
                // Raising the weight to 2 enlarges the confirm button's share of its row, and the
                // force-confirm background replaces its normal one.
                params.weight = 2.0f;
                update_confirm_tv.setLayoutParams(params);
                update_confirm_tv.setBackgroundResource(R.drawable.update_common_dialog_force_confirm_btn_bg_selector);
                update_cancel_tv.setVisibility(View.GONE);
                update_line_viewtwo.setVisibility(View.GONE);
            }

            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }

            // The pre-draw listener is registered before the message text is set, so its first
            // check sees the wrapped line count of the final message.
            update_msg_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // A message that wraps to six or more lines fixes the container at 95 dp tall,
                    // with margins of 20 left, 10 top, 12 right and 20 bottom in dp. Five lines or
                    // fewer keep the layout's own sizing.
                    if (update_msg_tv.getLineCount() > 5) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 95));
                        lp.setMargins(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
                        // New LinearLayout params replace the container's existing ones. This runs
                        // again on every pre-draw while the count stays above five.
                        update_msg_ll.setLayoutParams(lp);
                    }
                    // Returning true lets the pending frame draw.
                    return true;
                }
            });
            // set the content message
            if (message != null) {
                update_msg_tv.setText(message);

            }

            // set the dialog layout
            dialog.setContentView(layout);
            // set dialog width
            Window mDialogWindow = dialog.getWindow();
            // Window attributes are edited after setContentView and written back with
            // setAttributes. The width is a fixed 280 dp converted by DensityUtil, and the height
            // wraps the content.
            WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();
            layoutParams.width = DensityUtil.dip2px(context, 280);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialogWindow.setAttributes(layoutParams);

            return dialog;
        }


        /**
         * Each call builds a fresh dialog and shows it; the returned instance is the one to
         * dismiss later.
         */
        public UpdateCommonDialog show() {
            UpdateCommonDialog updateCommonDialog = create();
            updateCommonDialog.show();
            return updateCommonDialog;
        }
    }

    static {
        // Runs once, when UpdateCommonDialog is first initialized, registering the class with
        // StringTable.
        StringTable.init(UpdateCommonDialog.class, 2751);
    }
}
