/*
 * Shows the fingerprint prompt with a message, an icon, a cancel button and an optional second
 * button. Setters store their values in fields and apply them at once only after onCreate has
 * found the views. onCreate inflates the layout, finds the views, replays the stored values
 * through refreshViews and wires the buttons. Button clicks, back presses and loss of window focus
 * all go to the listeners set by the owner, which decide whether to dismiss.
 */
package com.mobile.mbank.common.api.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.view.ShakeTextView;

public class FingerPrintDialog extends Dialog {


    // 显示消息
    private String message = null;
    // 显示图片
    private int imageId = 0;
    //取消文字
    private String cancelText = null;
    //其他验证文字
    private String otherText = null;

    private ImageView touchImage; // 图标
    private ShakeTextView messageView;
    private Button cancelButton; // 取消
    private Button otherButton;
    private onCancleClickListener cancelListener;
    private onOtherClickListener otherListener;
    private View verticalLine;
    private final Context context;

    public FingerPrintDialog(@NonNull Context context) {
        // The dialog_fingerprint style gives the window its look; context is kept for the
        // locale-based strings set in initViews.
        super(context, R.style.dialog_fingerprint);
        this.context = context;
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // 0 means no image was set, so the layout's own background stays.
        if (this.imageId != 0) {
            this.touchImage.setBackgroundResource(this.imageId);
        }

        if (this.message != null) {
            this.messageView.setText(this.message);
        }

        if (this.cancelText != null) {
            this.cancelButton.setText(this.cancelText);
        }

        if (this.otherText != null) {
            setOherText(this.otherText);
        }

        // Applying the listener again makes the second button and divider visible and recolors the
        // cancel text, which could not happen before the views existed.
        if (this.otherListener != null) {
            setOnOtherClickListener(this.otherListener);
        }

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // The listener fields are read at click time, so listeners set after onCreate still take
        // effect.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });


        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherListener != null) {
                    otherListener.onClick();
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.touchImage = (ImageView) this.findViewById(R.id.iv_touch);
        this.messageView = (ShakeTextView) this.findViewById(R.id.tv_message);
        this.cancelButton = (Button) this.findViewById(R.id.bt_cancle);
        this.otherButton = (Button) this.findViewById(R.id.bt_other);
        this.verticalLine = this.findViewById(R.id.vw_vertical_line);

        TextView titleTv = (TextView) this.findViewById(R.id.title_tv);
        TextView infoTv = (TextView) this.findViewById(R.id.info_tv);

        titleTv.setText(StringUtils.getStringByLocale(this.context,R.string.bod_touch_id));

        infoTv.setText(StringUtils.getStringByLocale(this.context, R.string.touch_verify_fingerprint));

        // This default text is set before refreshViews, which replaces it when setCancle stored a
        // text.
        cancelButton.setText(StringUtils.getStringByLocale(this.context,R.string.cancel));

    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are printed rather than thrown, so callers can dismiss
        // without checking the window state.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called, so the back key never dismisses by itself and does nothing when no
     * cancel listener is set.
     */
    @Override
    public void onBackPressed() {
        // 返回键按取消处理
        if (cancelListener != null) {
            cancelListener.onClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_fingerprint_new);

        // Outside touches do not dismiss the prompt, so it closes only through the listeners or
        // its owner.
        this.setCanceledOnTouchOutside(false);

        this.initViews();
        this.refreshViews();
        this.bindListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example when another window comes to the front, counts as a cancel;
        // with FingerPrintControl that stops authentication and calls close.
        if (!hasFocus) {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
        }
    }

    /**
     * 设置取消文字
     */
    public void setCancle(String cancelText) {
        this.cancelText = cancelText;
        if (this.cancelButton != null) {
            this.cancelButton.setText(cancelText);
        }
    }

    /**
     * 设置对话框图片的id
     *
     * @param imageId 图片id
     */
    public void setImageId(int imageId) {
        this.imageId = imageId;
        if (this.touchImage != null) {
            this.touchImage.setBackgroundResource(this.imageId);
        }
    }

    /**
     * 设置显示其他验证文字
     */
    public void setOherText(String otherText) {
        this.otherText = otherText;
        // Before onCreate only the text is stored; refreshViews shows it later.
        if (this.otherButton == null) {
            return;
        }
        this.otherButton.setVisibility(View.VISIBLE);
        this.verticalLine.setVisibility(View.VISIBLE);
        this.otherButton.setText(otherText);
    }

    /**
     * 设置其他验证回调
     */
    public void setOnOtherClickListener(onOtherClickListener otherListener) {
        this.otherListener = otherListener;
        if (this.otherButton == null) {
            return;
        }
        // The cancel button is recolored only when the second button is shown.
        this.cancelButton.setTextColor(getContext().getResources()
                .getColor(R.color.text_color_333333));
        this.otherButton.setVisibility(View.VISIBLE);
        this.verticalLine.setVisibility(View.VISIBLE);
    }

    /**
     * 设置对话框显示的消息
     */
    public void setmessage(String message, boolean needDelay) {

        // messageView exists only after onCreate, so call this after the dialog is created;
        // needDelay is passed unchanged to ShakeTextView's setText.
        this.message = message;
        this.messageView.setText(this.message, needDelay);

    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onOtherClickListener {
        public void onClick();
    }

    public interface onCancleClickListener {
        public void onClick();
    }

    /**
     * 设置点击取消回调接口
     */
    public void setOnCancleClickListener(onCancleClickListener cancleListener) {
        // Only stored; the click handler reads the field when clicked, so the listener can be set
        // before or after the dialog is shown.
        this.cancelListener = cancleListener;
    }
}
