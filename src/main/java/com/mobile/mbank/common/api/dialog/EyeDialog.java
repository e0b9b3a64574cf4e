/*
 * Builds a confirm/cancel dialog with an optional title, a message shown as text or as an editable
 * field depending on a content type, an image toggle with a caption, and an optional custom view
 * that replaces the content area. build() inflates the layout, bindDialogViews fills it from the
 * builder fields, then fixes the window at 295 dp and centers it. As a BaseDialog subclass,
 * BaseDialog.onCreate may narrow the window on first show. Neither button dismisses the dialog, so
 * the supplied listeners receive the dialog and must close it themselves.
 */
package com.mobile.mbank.common.api.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.callback.OnImgRadioChangeListener;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

/**
 * @description: eye dialog
 **/
public class EyeDialog extends BaseDialog {
    public EyeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final Resources resources;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveClickListener;
        private DialogInterface.OnClickListener negativeClickListener;
        private String title;
        /**
         * The default type is compared with two other table strings in bindDialogViews. A type
         * matching neither leaves both content views as the layout defines them.
         */
        private String contentType = StringTable.getString(18164);
        private View contentView;
        private String radioText;
        private OnImgRadioChangeListener radioChangeListener;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }
        public EyeDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.getString(18167));
            final EyeDialog dialog = new EyeDialog(context,R.style.dialog);
            // Outside touches never close this dialog. Cancelable is not changed here, so the back
            // key follows Dialog's default.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.my_custom_eye_dialog, null);
            bindDialogViews(layout, dialog,contentType);
            // The window width set below can be reduced on first show by BaseDialog.onCreate, to
            // the smaller of 80% of the screen and 295 dp.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtil.dp2px(context ,295.0F);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        private void bindDialogViews(View layout, EyeDialog dialog, String contentType) {
            TextView contentText = layout.findViewById(R.id.content);
            EditText contentEt = layout.findViewById(R.id.et_content);
            TextView title = layout.findViewById(R.id.title);
            TextView positiveBtn = layout.findViewById(R.id.submit);
            TextView negativeBtn = layout.findViewById(R.id.cancel);
            ImageView img_checkbox = layout.findViewById(R.id.img_radio);
            TextView textRadioBtn = layout.findViewById(R.id.tv_check_box);
            // Text mode shows the message, or hides the text view when the message is empty. Edit
            // mode shows the EditText prefilled with the message and hides the plain text view.
            if(StringTable.getString(18165).equals(contentType)){
                if(!TextUtils.isEmpty(message)){
                    contentText.setText(message);
                }else {
                    contentText.setVisibility(View.GONE);
                }
            }else if(StringTable.getString(18166).equals(contentType)){
                contentEt.setVisibility(View.VISIBLE);
                contentEt.setText(message);
                contentText.setVisibility(View.GONE);
            }
            // Same coloring rule as BaseDialog: darker content without a title, lighter under one.
            if(!TextUtils.isEmpty(this.title)){
                title.setText(this.title);
                contentText.setTextColor(ContextCompat.getColor(context,R.color.c_7F7F7F));
            }else {
                title.setVisibility(View.GONE);
                contentText.setTextColor(ContextCompat.getColor(context,R.color.c_333333));
            }
            // Defaults are written back into the builder fields, so a later build() on the same
            // builder reuses the default strings.
            if(TextUtils.isEmpty(positiveText)) {
                positiveText = resources.getString(R.string.h5_default_confirm);
            }
            positiveBtn.setText(positiveText);
            if(TextUtils.isEmpty(negativeText)){
                negativeText = resources.getString(R.string.h5_default_cancel);
            }
            negativeBtn.setText(negativeText);


            // Without a listener, no click handler is attached and tapping the button does
            // nothing.
            if (positiveClickListener != null) {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveClickListener.onClick(dialog, BaseDialog.BUTTON_POSITIVE);
                    }
                });
            }

            // The caption is set even when null. Each tap flips the image's selected state, logs
            // it, then reports the new state. No initial state is reported.
            textRadioBtn.setText(radioText);
            img_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_checkbox.setSelected(!img_checkbox.isSelected());
                    String logMessage = StringTable.getString(42942) + img_checkbox.isSelected();
                    Log.e(StringTable.getString(42943), logMessage);
                    if (radioChangeListener != null) {
                        radioChangeListener.onCheckedChanged(img_checkbox.isSelected());
                    }
                }
            });

            if (negativeClickListener != null) {
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeClickListener.onClick(dialog,BaseDialog.BUTTON_NEGATIVE);
                    }
                });
            }

            // Replaces every child of ln_content with the given view. Because a View can have only
            // one parent, reusing a view that is already attached makes addView throw
            // IllegalStateException.
            if(contentView != null){
                LinearLayout linearLayout = layout.findViewById(R.id.ln_content);
                linearLayout.removeAllViews();
                linearLayout.addView(contentView);
            }
        }

        public Builder setMessage(String message) {
            // The message is logged through MPLogger each time it is set, before it is stored.
            String logMessage = StringTable.getString(18168) + message;
            MPLogger.info(StringTable.getString(18169), logMessage);
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }


        public Builder setRadioButton(String text, OnImgRadioChangeListener listener) {
            this.radioText = text;
            this.radioChangeListener = listener;
            return this;
        }

        /**
         * Must match one of the two table strings checked in bindDialogViews to change how the
         * message is shown.
         */
        public Builder setContentType(String type){
            this.contentType = type;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
