/*
 * Builds a full-screen popup on a translucent dark backdrop that shows a StringTable text with one
 * tappable link range and a confirm button. The constructor stores the activity and calls
 * initContent, which inflates the layout, wires the button and styles the text. showPopupWindow
 * centres it on the decor view and calls onShown. The link opens a URL built from a
 * Utils.getMetaData value plus a suffix. Both clicks notify optional listeners. Builder only
 * forwards settings to an instance it has already created.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.mobile.mbank.common.api.utils.Utils;

import app.scanner.StringTable;

public class PrivacyUpdatePopupWindow extends BasePopupwindow implements View.OnClickListener {

    private final Activity activity;
    private TextView contentText;
    private TextView confirmButton;
    private OnBtnClickListener btnClickListener;
    private OnTextClickListener textClickListener;


    public static int FLAG_CZ_APP;
    public static int FLAG_SJ_APP;

    private int popupType;

    static {
        // Runs once when the class is initialised, before any instance calls StringTable.get.
        StringTable.init(PrivacyUpdatePopupWindow.class, 3257);
    }

    /**
     * initContent runs inside the constructor. The listeners are read only at click time, so they
     * can still be attached after construction.
     */
    public PrivacyUpdatePopupWindow(Activity context, int type) {
        this.activity = context;
        popupType = type;
        initContent(context);

    }


    /**
     * Writes alpha into the activity window attributes. The confirm button resets it to 1.0 before
     * dismissing.
     */
    @Override
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void initContent(Activity context) {
        super.initContent(context);
        // Full width and height, so the root's backdrop drawable covers the whole window behind
        // the content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        View view = createContentView();

        this.setContentView(view);
    }

    private View createContentView() {
        View contentView = ((LayoutInflater) activity.getSystemService(StringTable.get( 71863)))
                .inflate(R.layout.popupwindow_privacy_update_care, null);

        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        confirmButton = (TextView) contentView.findViewById(R.id.btn);
        confirmButton.setOnClickListener(this);

        setupText();

        RelativeLayout rootLayout = (RelativeLayout) contentView.findViewById(R.id.ll_root);
        // ARGB colour: alpha 0x66 (102 of 255, about 40 percent) over black.
        Drawable mDrawable = new ColorDrawable(0x66000000);
        rootLayout.setBackground(mDrawable);

        return contentView;
    }

    private void setupText(){
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(StringTable.get( 71862));

        // On tap it opens the URL made from the meta-data value and the StringTable suffix, then
        // notifies the text listener if one is set.
        ClickableSpan callSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) { // 点击事件
                String agreementUrl = Utils.getMetaData(StringTable.get( 67233));

                OpenUtil.openOnlineUrl(activity, agreementUrl + StringTable.get( 67234));
                if (textClickListener != null) {
                    textClickListener.onClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the linked range with c_2e94e9 and drops the default link underline.
                ds.setColor(activity.getResources().getColor(R.color.c_2e94e9)); // sets the link style
                ds.setUnderlineText(false); // remove the underline
            }
        };
        // Covers characters 9 through 23 of the appended text (the end index is exclusive). That
        // text must be at least 24 characters long, or setSpan throws. Flag 0 is passed as the
        // span flags.
        builder.setSpan(callSpan, 9, 24, 0

        );


        //这句是为了防止点击其他文字时也变色，默认是透明色
        contentText.setHighlightColor(activity.getResources().getColor(R.color.transparent));


        // BufferType.SPANNABLE keeps the clickable span attached to the displayed text.
        contentText.setText(builder, TextView.BufferType.SPANNABLE);

        //要让链接开启响应
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void dismiss() {
        Log.d(StringTable.get( 71864), StringTable.get( 71865));
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Restores full window alpha, notifies the listener, then dismisses, so the listener runs
        // while the popup is still showing.
        if (v.getId() == R.id.btn) {
            backgroundAlpha(1.0f);

            if (btnClickListener != null) {
                btnClickListener.onClick();
            }
            this.dismiss();
        }
    }

    @Override
    public void showPopupWindow() {
        // Anchored on the decor view at CENTER; with its MATCH_PARENT size it fills the window.
        // onShown is inherited from BasePopupwindow.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onShown();
    }

    public interface OnBtnClickListener {
        void onClick();
    }

    public interface OnTextClickListener {
        void onClick();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        btnClickListener = listener;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    public interface OnSingleCallBack {
        void onCallBack(Object data);
    }

    public void show() {
        showPopupWindow();
    }

    /**
     * Wraps one instance created in the constructor. Every setter changes that instance directly,
     * and build returns that same object each time.
     */
    public static class Builder {

        private final PrivacyUpdatePopupWindow popupWindow;

        public Builder(Activity context,int type) {
            popupWindow = new PrivacyUpdatePopupWindow(context,type);
        }

        public PrivacyUpdatePopupWindow build() {
            return popupWindow;
        }

        public Builder setFocusable(boolean focusable) {
            popupWindow.setFocusable(focusable);
            return this;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener listener) {
            popupWindow.setOnBtnClickListener(listener);
            return this;
        }

        public Builder setOnTextClickListener(OnTextClickListener listener) {
            popupWindow.setOnTextClickListener(listener);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            popupWindow.setTouchable(touchable);
            return this;
        }
    }

}
