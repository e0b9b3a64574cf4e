/*
 * Builds a centred tip dialog with a title, a message, a tips line, an optional button and a
 * divider. The nested Builder's setters only store values and return the same Builder, so calls
 * can be chained. build() reads those values once: it inflates the layout, hides each view whose
 * text is empty, wires the button and sizes the window. Setters called after build() therefore
 * have no effect on a dialog that already exists.
 */
package com.mobile.mbank.launcher.dialog;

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

import app.scanner.StringTable;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.utils.DensityUtil;

/**
 * Holds no state of its own and only passes the context and theme to BaseDialog; every view and
 * setting is applied by Builder.build().
 */
public class BlueKeyTipDialog  extends BaseDialog {

    public BlueKeyTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Starting value for message, okText, title and tipsText. An untouched text is shown or
         * hidden according to TextUtils.isEmpty of this value when build() runs.
         */
        private final String placeholder = StringTable.get(90215);
        /**
         * 主体消息内容
         */
        private String message = placeholder;
        /**
         * 确定按钮文字
         */
        private String okText = placeholder;

        /**
         * 标题
         */
        private String title = placeholder;

        private String tipsText = placeholder;
        private String drawfailBtn;
        /**
         * 确定按钮点击监听
         */
        private DialogInterface.OnClickListener okListener;
        /**
         * 上下文
         */
        private final Context context;
        /**
         * 分割线是否显示
         */
        private boolean showDivider = true;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Each text view follows the same rule: non-empty text is set, and empty or null text
         * hides the view. The two hide branches give the other text view 30dp top and bottom
         * margins, so a dialog with only a title or only a message keeps vertical padding around
         * it. When both are empty, both views are hidden and each still gets the margins. The
         * dialog ignores touches outside it, so the button or the caller must close it.
         */
        public BlueKeyTipDialog build() {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(StringTable.get(90216));
            final BlueKeyTipDialog dialog = new BlueKeyTipDialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(false);

            View layout = layoutInflater.inflate(R.layout.blue_key_tip_dialog, null);

            TextView titleTextView = layout.findViewById(R.id.title);
            TextView contentTextView = layout.findViewById(R.id.content);
            TextView okTextView = layout.findViewById(R.id.ok_tv);
            TextView tvTips = layout.findViewById(R.id.tv_tips);
            View line = layout.findViewById(R.id.line_divider);

            //设置标题
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            } else {
                titleTextView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(context, 30), 0, DensityUtil.dp2px(context, 30));
                contentTextView.setLayoutParams(layoutParams);
            }

            //设置消息内容
            if (!TextUtils.isEmpty(message)) {
                contentTextView.setText(message);
            } else {
                contentTextView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dp2px(context, 30), 0, DensityUtil.dp2px(context, 30));
                titleTextView.setLayoutParams(layoutParams);
            }

            //设置确定按钮文字
            if (!TextUtils.isEmpty(okText)) {
                okTextView.setVisibility(View.VISIBLE);
                okTextView.setText(okText);
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (okListener != null) {
                            okListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    }
                });
            }else {
                okTextView.setVisibility(View.GONE);
                okTextView.setText(StringTable.get(90217));
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The divider follows only showDivider, which defaults to true. It does not depend on
            // whether the button is visible.
            if (showDivider) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tipsText)) {
                tvTips.setText(tipsText);
            } else{
                tvTips.setVisibility(View.GONE);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            // The window is fixed at 295dp wide and centred, and its height comes from the
            // inflated layout. getWindow() is read after the content is set, so the attributes
            // apply to the laid-out dialog.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = DensityUtil.dp2px(context, 295);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            return dialog;
        }

        /**
         * Sets the label and the click listener together. setOkText changes only the label, so a
         * button given only a label shows but does nothing on click.
         */
        public Builder setOkButton(String okText, DialogInterface.OnClickListener listener) {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        /**
         * 分割线是否显示
         *
         * @param showDivider true为显示
         * @return Builder
         */
        public Builder setDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setDrawfailBtn(String drawfailBtn) {
            this.drawfailBtn = drawfailBtn;
            return this;
        }

        /**
         * Passing null or an empty string hides the message view in build() and gives the title
         * the extra margins.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }




        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * Empty or null text hides the tips view; unlike the title and message branches, no
         * margins are changed.
         */
        public Builder setTipsText(String tipsText) {
            this.tipsText = tipsText;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
