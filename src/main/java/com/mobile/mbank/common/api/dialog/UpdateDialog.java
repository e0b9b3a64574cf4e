/*
 * Builds a centered dialog 295 dp wide with an optional title, an optional message and one button,
 * all taken from values set on its Builder. When either text is missing, its view is hidden and
 * the other view gets 30 dp top and bottom margins. The button either reports to the caller's
 * listener or, when no label is given, shows the cancel string and simply dismisses.
 */
package com.mobile.mbank.common.api.dialog;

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

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String okText;
        private DialogInterface.OnClickListener okListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkButton(String text, DialogInterface.OnClickListener ok) {
            this.okText = text;
            this.okListener = ok;
            return this;
        }

        public UpdateDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.get(99158));
            final UpdateDialog dialog = new UpdateDialog(context, R.style.DefaultDialog);
            // Outside touches do not close the dialog, but it stays cancelable, so the back key
            // still does.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_update, null);

            TextView okRightBtn = ((TextView) layout.findViewById(R.id.ok_tv));
            if (!TextUtils.isEmpty(this.title)) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                layout.findViewById(R.id.title).setVisibility(View.GONE);
                // The new LinearLayout params replace those from the layout file, so the content
                // view becomes wrap-content in both directions with only these margins. If both
                // texts are empty, both views end up hidden.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(this.context, 30f), 0, DensityUtil.dp2px(this.context, 30f));
                layout.findViewById(R.id.content).setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(this.message)) {
                ((TextView) layout.findViewById(R.id.content)).setText(message);
            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(this.context, 30f), 0, DensityUtil.dp2px(this.context, 30f));
                layout.findViewById(R.id.title).setLayoutParams(layoutParams);
            }
            // With okText set, a click passes BUTTON_NEUTRAL and does not dismiss, so the listener
            // must close the dialog itself.
            if (!TextUtils.isEmpty(this.okText)) {
                okRightBtn.setText(okText);
                okRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            } else {
                // Without okText, any okListener given to setOkButton is ignored and the button
                // only dismisses.
                okRightBtn.setText(R.string.cancel);
                okRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            // Width and gravity go through the window attributes after the content is set, so the
            // window is fixed at 295 dp converted to pixels and centered, whatever the layout asks
            // for.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtil.dp2px(context, 295f);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            return dialog;
        }
    }
}
