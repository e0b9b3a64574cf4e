package com.tencent.ocr.sdk.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ocr.sdk.base.R;

/**
 * The SDK's privacy consent before the camera opens. Agreeing is remembered (hasConfirmed) and
 * goes to confirmOk; refusing goes to cancel.
 */
public class PrivacyPolicyDialog extends Dialog {
    private static final String PREFS = "txy_ocr_privacy";
    private static final String KEY_CONFIRMED = "confirmed";
    public final Listener listener;

    public interface Listener {
        void confirmOk();

        void cancel();
    }

    public PrivacyPolicyDialog(final Activity activity, Listener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(R.string.txy_ocr_privacy_policy);
        Button agree = new Button(activity);
        agree.setText(android.R.string.ok);
        agree.setOnClickListener(v -> {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CONFIRMED, true).apply();
            dismiss();
            if (this.listener != null) {
                this.listener.confirmOk();
            }
        });
        Button refuse = new Button(activity);
        refuse.setText(android.R.string.cancel);
        refuse.setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.cancel();
            }
        });
        layout.addView(text);
        layout.addView(agree);
        layout.addView(refuse);
        setContentView(layout);
    }

    public boolean hasConfirmed(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CONFIRMED, false);
    }
}
