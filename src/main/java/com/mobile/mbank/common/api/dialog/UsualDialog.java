/*
 * Provides a two-button dialog built on BaseDialog, plus a hook that lets a caller observe key
 * presses while it shows. The Builder collects the title, message and two button labels with their
 * listeners. build then inflates the layout, hides empty texts, wires only the buttons that were
 * given a label, and fixes the window at 295 dp wide and centered.
 */
package com.mobile.mbank.common.api.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

public class UsualDialog extends BaseDialog {

    /**
     * Package-private and null until setOnKeyDownListener is called; while null, key events go
     * straight to the default handling.
     */
    OnKeyDownListener keyDownListener;

    /**
     * The listener is told first but returns nothing, so it cannot consume the key. The result and
     * the actual handling still come from the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyDownListener != null) {
            keyDownListener.dialogOnKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        keyDownListener = listener;
    }

    /**
     * Called for every key-down event the dialog receives, before the default handling.
     */
    public interface OnKeyDownListener {
        public void dialogOnKeyDown(int keyCode, KeyEvent event);
    }

    public UsualDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String okText;
        private DialogInterface.OnClickListener okListener;
        private String cancelText;
        private DialogInterface.OnClickListener cancelListener;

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

        public Builder setCancelButton(String text, DialogInterface.OnClickListener cancelListener) {
            this.cancelText = text;
            this.cancelListener = cancelListener;
            return this;
        }

        public UsualDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.get(4293));
            final UsualDialog dialog = new UsualDialog(context, R.style.dialog);
            // Outside touches are ignored, while the back key still follows the superclass
            // behaviour.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.usual_dialog, null);

            TextView tvTitle = layout.findViewById(R.id.tv_title);
            TextView tvContent = layout.findViewById(R.id.tv_content);
            TextView tvOk = layout.findViewById(R.id.tv_ok);
            TextView tvCancel = layout.findViewById(R.id.tv_cancel);

            if (!TextUtils.isEmpty(this.title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
                // The content view loses any params from the layout file and becomes wrap-content
                // with 30 dp above and below. The message branch below does the same for the
                // title, and with both texts empty, both views are hidden.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(this.context, 30f), 0, DensityUtil.dp2px(this.context, 30f));
                tvContent.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(this.message)) {
                tvContent.setText(message);
            } else {
                tvContent.setVisibility(View.GONE);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(this.context, 30f), 0, DensityUtil.dp2px(this.context, 30f));
                tvTitle.setLayoutParams(layoutParams);
            }
            // Without okText, the button keeps its layout text, gets no click handler from this
            // builder, and okListener is ignored; the cancel button below follows the same rule.
            if (!TextUtils.isEmpty(this.okText)) {
                tvOk.setText(okText);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing here dismisses the dialog, so the listener receives it and must
                        // call dismiss itself if it should close.
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (!TextUtils.isEmpty(this.cancelText)) {
                tvCancel.setText(cancelText);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because the ok button passes BUTTON_POSITIVE and this one passes
                        // BUTTON_NEGATIVE, one listener shared by both buttons can tell them apart
                        // by its which argument.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window attributes are set after the content, fixing the dialog at 295 dp
            // converted to pixels and centered, regardless of the MATCH_PARENT params used above.
            layoutParams.width = DensityUtil.dp2px(context, 295f);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            return dialog;
        }
    }
}
