/*
 * Builds a modal alert with an optional title, message and up to two buttons. The caller chains
 * setters on Builder, which only store values, and then calls build(). build() reads those values
 * once: it picks a layout by language, fills in or hides each view, wires the clicks and fixes the
 * window to 295dp wide and centered. Setters called after build() have no effect on the dialog
 * already returned.
 */
package com.mobile.mbank.launcher;

import android.app.Dialog;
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

import com.alipay.mobile.antui.utils.DensityUtil;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

import app.scanner.StringTable;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the dialog settings; a null or empty text means that element is hidden or falls
     * back to its default.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String title;
        private String okText;
        private String cancelText;

        private OnClickListener okListener;
        private OnClickListener cancelListener;

        private String drawfailBtn;
        /**
         * Zero means "keep the layout's colour", so a colour whose int value is 0 cannot be
         * applied.
         */
        private int okColor = 0;

        private int cancelColor = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public PrivacyDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.decode(117277));
            final PrivacyDialog dialog = new PrivacyDialog(context, R.style.dialog);
            // Touches outside the dialog do not dismiss it; only the buttons or Back can.
            dialog.setCanceledOnTouchOutside(false);

            View layout;
            // Language type 1 selects the common_alert_dialog_en layout; every other value uses
            // the default layout.
            if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
                layout = inflater.inflate(R.layout.common_alert_dialog_en, null);
            } else {
                layout = inflater.inflate(R.layout.common_alert_dialog, null);
            }
            TextView titleTxt = (TextView) layout.findViewById(R.id.title);
            TextView messageTxt = (TextView) layout.findViewById(R.id.content);
            TextView okTxt = (TextView) layout.findViewById(R.id.ok_tv);
            TextView cancelTxt = (TextView) layout.findViewById(R.id.cancel_tv);

            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            } else {
                // With no title, the message gets 30dp top and bottom margins so it is not
                // squeezed against the dialog edges.
                titleTxt.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dip2px(context, 30), 0, DensityUtil.dip2px(context, 30));
                messageTxt.setLayoutParams(layoutParams);
            }

            if (!TextUtils.isEmpty(message)) {
                messageTxt.setText(message);
                // Deferred with post until after layout, because getLineCount is not meaningful
                // before the text has been measured and wrapped.
                messageTxt.post(() -> alignTextByLines(messageTxt));
            } else {
                messageTxt.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dip2px(context, 30), 0, DensityUtil.dip2px(context, 30));
                titleTxt.setLayoutParams(layoutParams);
            }

            // The OK button never dismisses the dialog by itself; okListener must do that.
            if (!TextUtils.isEmpty(okText)) {
                okTxt.setText(okText);
                if (okColor != 0) {
                    okTxt.setTextColor(okColor);
                }

                okTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives BUTTON3 as the button id.
                        okListener.onClick(dialog, DialogInterface.BUTTON3);
                    }
                });
            } else {
                // With no OK text, this button shows the cancel string and simply dismisses the
                // dialog, so the dialog always has a way to close.
                okTxt.setText(R.string.cancel);

                okTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The cancel button is shown only when it has text. Its listener also gets BUTTON3, so
            // callers tell the two buttons apart by which listener runs.
            if (!TextUtils.isEmpty(cancelText)) {
                cancelTxt.setVisibility(View.VISIBLE);
                cancelTxt.setText(cancelText);
                if (cancelColor != 0) {
                    cancelTxt.setTextColor(cancelColor);
                }

                cancelTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON3);
                    }
                });
            } else {
                cancelTxt.setVisibility(View.GONE);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is fixed at 295dp whatever the screen size, and the height comes from the
            // window attributes.
            lp.width = DensityUtil.dip2px(context, 295);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            return dialog;
        }

        /**
         * Stores the text and listener, which build() reads later; an empty text hides the button.
         */
        public Builder setCancelButton(String onText, OnClickListener onClickListener) {
            this.cancelText = onText;
            this.cancelListener = onClickListener;
            return this;
        }

        /**
         * Stores the OK label and listener; an empty label turns the button into a plain dismiss
         * button.
         */
        public Builder setOkButton(String onText, OnClickListener onClickListener) {
            this.okText = onText;
            this.okListener = onClickListener;
            return this;
        }

        /**
         * Text that wraps onto two or more lines is start-aligned and a single line is centered.
         * For example, a message laid out on 3 lines gets START and a one-line message gets
         * CENTER.
         */
        private static void alignTextByLines(TextView textView) {
            textView.setGravity(textView.getLineCount() > 1 ? Gravity.START : Gravity.CENTER);
        }

        /**
         * Applied in build() only when the value is non-zero.
         */
        public Builder setCancelButtonColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }


        public Builder setDrawfailBtn(String drawfailBtn) {
            this.drawfailBtn = drawfailBtn;
            return this;
        }

        /**
         * An empty message hides the message view and moves the 30dp margins onto the title.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkButtonColor(int okColor) {
            this.okColor = okColor;
            return this;
        }

        /**
         * An empty title hides the title view and moves the 30dp margins onto the message.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
