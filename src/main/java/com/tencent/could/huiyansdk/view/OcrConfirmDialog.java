/*
 * Confirmation dialog that must be accepted before authentication starts. The confirm button is
 * enabled only while the checkbox is checked; pressing it records a boolean in SharedPreferences,
 * dismisses the dialog and starts the auth flow through the listener's owner fragment. A back
 * press instead cancels authentication, and tapping the tips text opens a URI with an intent. The
 * listener must be an OcrConfirmAdapter, because both paths cast it.
 */
package com.tencent.could.huiyansdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.manager.LogManager;

import app.scanner.StringTable;

public class OcrConfirmDialog extends Dialog {

    public interface OcrConfirmListener {
        void onOcrConfirmed();

        void onOcrCanceled();
    }

    public OcrConfirmListener listener;

    public Button confirmButton;

    public OcrConfirmDialog(Context context, OcrConfirmListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    // 从SharedPreferences读取布尔标记，context为空时返回false
    public final boolean hasShownTips(Context context) {
        // The read defaults to false, so a missing preference counts as not shown.
        if (context != null) {
            return context.getSharedPreferences(StringTable.b(73893), Context.MODE_PRIVATE)
                    .getBoolean(StringTable.b(73894), false);
        }
        return false;
    }

    public final void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.txy_huiyan_dialog_ocr_confirm_layout, null);
        setContentView(v);
        // Outside taps are ignored, so a touch outside cannot close the dialog without a choice.
        setCanceledOnTouchOutside(false);
        confirmButton = (Button) (findViewById(R.id.txy_ocr_dialog_confirm_button));
        // The button starts disabled and the box starts cleared, so confirming needs an explicit
        // check each time the dialog is built.
        confirmButton.setEnabled(false);
        CheckBox checkBox = (CheckBox) (findViewById(R.id.txy_ocr_dialog_confirm_checked_box));
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Button btn = confirmButton;
                if (btn == null) {
                    return;
                }
                // Unchecking disables confirm again; a null button leaves things unchanged.
                if (isChecked) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
            }
        });

        // 确认按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager logManager = LogManager.InstanceHolder.INSTANCE;
                logManager.log(1,
                        StringTable.b(79705),
                        StringTable.b(79706), true);
                Context ownedContext = OcrConfirmDialog.this.getContext();
                // apply() writes the flag asynchronously. With no context the flag is not written,
                // but the dialog still dismisses and the flow still starts.
                if (ownedContext != null) {
                    ownedContext.getSharedPreferences(StringTable.b(79707), Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(StringTable.b(79708), true)
                            .apply();
                }
                // Dismissing before startAuthFlow takes the dialog off screen before
                // authentication begins.
                dismiss();
                if (listener != null) {
                    logManager.log(1,
                            StringTable.b(79709),
                            StringTable.b(79710), true);
                    ((OcrConfirmAdapter) listener).owner
                            .fragment.startAuthFlow();
                }
            }
        });
        TextView tipsTV = (TextView) (findViewById(R.id.txy_ocr_dialog_confirm_tv));
        tipsTV.setText(Html.fromHtml(context.getString(R.string.txy_huiyan_pro_confirm_tips),
                Html.FROM_HTML_MODE_LEGACY));
        tipsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(StringTable.b(79763));
                Intent it = new Intent(StringTable.b(79764), uri);
                // This uses the context given at construction, not the dialog's own context.
                context.startActivity(it);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the dialog when it is cancelable; after that, authentication
        // is cancelled whenever a listener exists.
        super.onBackPressed();
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        logManager.log(1,
                StringTable.b(73895),
                StringTable.b(73896), true);
        if (listener != null) {
            logManager.log(1,
                    StringTable.b(73897),
                    StringTable.b(73898), true);
            ((OcrConfirmAdapter) listener).owner
                    .fragment.cancelAuth();
        }
    }
}
