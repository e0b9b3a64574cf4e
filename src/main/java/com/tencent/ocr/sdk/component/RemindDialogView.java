package com.tencent.ocr.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of the SDK's reminder dialog: title, message and up to two buttons. A setter given no
 * value (null text, colour or size 0) keeps what the view shows.
 */
public class RemindDialogView extends LinearLayout {
    public final TextView titleView;
    public final TextView messageView;
    public final TextView primaryButton;
    public final TextView secondaryButton;
    private final LinearLayout buttons;
    private int maxHeight;

    public RemindDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        titleView = text(context, 18, 0xFF000000);
        messageView = text(context, 15, 0xFF333333);
        primaryButton = text(context, 16, 0xFF006EFF);
        secondaryButton = text(context, 16, 0xFF666666);
        addView(titleView);
        addView(messageView);
        buttons = new LinearLayout(context);
        buttons.addView(secondaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(primaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private static TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setButton(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
    }

    public void setIsOnlyOneButton(boolean onlyOne) {
        secondaryButton.setVisibility(onlyOne ? GONE : secondaryButton.getVisibility());
    }

    public void setCommonBgLayoutColor(int color) {
        if (color != 0) {
            setBackgroundColor(color);
        }
    }

    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setContextText(String text) {
        if (text != null) {
            messageView.setText(text);
        }
    }

    public void setContextTextColor(int color) {
        if (color != 0) {
            messageView.setTextColor(color);
        }
    }

    public void setContextTextSize(int size) {
        if (size > 0) {
            messageView.setTextSize(size);
        }
    }

    public void setPositiveText(String text) {
        if (text != null) {
            primaryButton.setText(text);
        }
    }

    public void setPositiveTextColor(int color) {
        if (color != 0) {
            primaryButton.setTextColor(color);
        }
    }

    public void setNoPositiveText(String text) {
        if (text != null) {
            secondaryButton.setText(text);
        }
    }

    public void setNoPositiveTextColor(int color) {
        if (color != 0) {
            secondaryButton.setTextColor(color);
        }
    }
}
