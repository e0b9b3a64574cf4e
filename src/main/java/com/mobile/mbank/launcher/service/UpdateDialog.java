/*
 * Builds a centered, fixed-width dialog with an optional title, a message that is either plain or
 * a link-enabled spannable, and a single button. The Builder setters store values and return the
 * builder. build() inflates dialog_update, hides whichever of the title or content is empty and
 * re-margins the view that remains, wires the button, and sizes the window. The button calls the
 * stored listener when its text was set; otherwise it reads cancel and dismisses.
 */
package com.mobile.mbank.launcher.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The fields stay null until their setters run. build reads them once, so setter calls made
     * after build do not change a dialog that is already built.
     */
    public static class Builder {
        private String message;

        private String title;
        private SpannableStringBuilder spannableMessage;

        private String okButtonText;
        private OnClickListener okListener;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }


        public UpdateDialog build() {
            // Looks up a system service by its table name and casts the result to LayoutInflater.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.get(80800));
            // instantiate the dialog with the custom Theme
            final UpdateDialog dialog = new UpdateDialog(context,
                    R.style.DefaultDialog);
            // Touches outside the dialog do not cancel it, but Dialog's default cancelable setting
            // still lets the back key close it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_update, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.title);
            TextView tvContent = (TextView) layout.findViewById(R.id.content);
            TextView tvOk = (TextView) layout.findViewById(R.id.ok_tv);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                // Without a title, the title view is removed and the content gets 30dp top and
                // bottom margins, converted to pixels by DensityUtil.
                tvTitle.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dp2px(context, 30), 0, DensityUtil.dp2px
                        (context, 30));
                tvContent.setLayoutParams(params);
            }
            // A plain message takes priority when both message kinds are set. The spannable one is
            // left-aligned, and LinkMovementMethod makes its links clickable.
            if (!TextUtils.isEmpty(message)) {
                tvContent.setText(message);
            } else if (!TextUtils.isEmpty(spannableMessage)) {
                tvContent.setGravity(Gravity.LEFT);
                tvContent.setText(spannableMessage, TextView.BufferType.SPANNABLE);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // When neither message is set, the content is hidden and the title takes the
                // margins instead. If the title is also empty, both views end up hidden.
                tvContent.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dp2px(context, 30), 0, DensityUtil.dp2px
                        (context, 30));
                tvTitle.setLayoutParams(params);
            }
            if (!TextUtils.isEmpty(okButtonText)) {
                tvOk.setText(okButtonText);
                // Clicking calls okListener with BUTTON_NEUTRAL and does not dismiss the dialog,
                // so the listener must dismiss it if needed.
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            } else {
                // Without button text, the button shows the cancel resource and only dismisses the
                // dialog; any listener that was set is ignored.
                tvOk.setText(R.string.cancel);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.addContentView(layout, new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is fixed at 295dp converted to pixels, while the height keeps the window's
            // existing attribute.
            lp.width = DensityUtil.dp2px(context, 295);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            return dialog;
        }

        /**
         * Stored separately from the spannable overload below; build prefers this plain String
         * whenever it is non-empty.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The listener is used only when okButtonText is non-empty.
         */
        public Builder setOkButton(String okButtonText, DialogInterface.OnClickListener onClickListener) {
            this.okButtonText = okButtonText;
            this.okListener = onClickListener;
            return this;
        }

        public Builder setMessage(SpannableStringBuilder message) {
            this.spannableMessage = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
