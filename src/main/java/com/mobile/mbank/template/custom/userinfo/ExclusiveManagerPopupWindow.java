/*
 * Shows a full-screen popup with a manager's name, job details and up to two numbers to call. The
 * constructor inflates the layout and caches its views. The nested Builder fills those views in,
 * hiding any row whose value is empty, and build returns the same instance. show then displays
 * that instance centered over the activity's decor view. Tapping close or either number resets the
 * host window's alpha to 1.0 and dismisses the popup, and a number tap also starts an activity
 * with an intent built from that number's displayed text.
 */
package com.mobile.mbank.template.custom.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

public class ExclusiveManagerPopupWindow extends BasePopupwindow implements View.OnClickListener {

    /**
     * The host activity supplies the inflater, the window whose alpha changes and the decor view
     * the popup is shown over, and it starts the call intent.
     */
    private final Activity activity;
    private ImageView closeButton;
    private LinearLayout phoneLayout;
    private LinearLayout telLayout;
    private TextView phoneText;
    private TextView telText;
    private TextView nameText;
    private TextView jobNameText;
    private TextView jobTimeText;
    private TextView jobLineText;
    private View callLine;
    private RelativeLayout callLayout;

    /**
     * initPopup must run here, before any Builder setter, because every setter writes to views
     * that createContentView assigns.
     */
    public ExclusiveManagerPopupWindow(Activity activity) {
        super();
        this.activity = activity;
        initPopup(activity);
    }

    @Override
    protected void initPopup(Activity activity) {
        super.initPopup(activity);
        initWindow();
        // Both dimensions are MATCH_PARENT, so the dimmed background set in createContentView
        // covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(createContentView());
    }

    //初始化
    private void initWindow() {
    }

    private View createContentView() {
        // 初始化contentView
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(127090));
        // Inflated with no parent, so the root element's XML layout parameters are not applied.
        View contentView = inflater.inflate(R.layout.popuwindow_exclusive_manager, null);

        closeButton = contentView.findViewById(R.id.img_close);
        phoneLayout = contentView.findViewById(R.id.ll_go_phone);
        telLayout = contentView.findViewById(R.id.ll_go_tel);
        phoneText = contentView.findViewById(R.id.tv_phone);
        telText = contentView.findViewById(R.id.tv_tel);
        nameText = contentView.findViewById(R.id.tv_name);
        jobNameText = contentView.findViewById(R.id.tv_job_name);
        jobTimeText = contentView.findViewById(R.id.tv_job_time);
        jobLineText = contentView.findViewById(R.id.tv_job_line);
        callLine = contentView.findViewById(R.id.view_call_line);
        callLayout = contentView.findViewById(R.id.rl_call);

        // Only the close button and the two call rows get this listener, and onClick tells them
        // apart by view id.
        closeButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);

        RelativeLayout ll_parent = (RelativeLayout) contentView.findViewById(R.id.ll_parent);
        // The color is ARGB, so 0x66000000 is black at alpha 0x66, about 40% opaque, which dims
        // what lies behind the card.
        ll_parent.setBackground(new ColorDrawable(0x66000000));

        return contentView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            backgroundAlpha(1.0f); //相当于关闭到原窗体。
            dismiss();
        } else if (id == R.id.ll_go_phone) {
            backgroundAlpha(1.0f);
            // Dials the text currently shown, which is whatever setMobilePhone last put there.
            dialPhone(phoneText.getText().toString());
        } else if (id == R.id.ll_go_tel) {
            backgroundAlpha(1.0f);
            dialPhone(telText.getText().toString());
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 透明度
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window, not the popup's. A value of 1.0
        // is fully opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Dismiss the popup window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    OnitemClickListener itemClickListener;

    public void setOnitemClickListener(OnitemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 电话
    private void dialPhone(String phone) {
        // Dismisses before building the intent, so the popup is gone before the dialing activity
        // starts. The URI prefix and the intent action both come from the string table.
        dismiss();
        Uri telPhone = Uri.parse(StringTable.get(127088) + phone);
        Intent telIntent = new Intent(StringTable.get(127089), telPhone);
        activity.startActivity(telIntent);
    }

    public void show() {
        showPopupWindow();
    }

    @Override
    public void showPopupWindow() {
        // Shown centered with zero offset over the decor view. afterShow, from the base class,
        // runs once showAtLocation returns.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        afterShow();
    }

    /**
     * Creates the popup in its constructor, so every setter finds its views already inflated. Each
     * setter changes that one popup directly and returns the Builder for chaining.
     */
    public static class Builder {
        private final ExclusiveManagerPopupWindow popupWindow;

        public Builder(Activity activity) {
            popupWindow = new ExclusiveManagerPopupWindow(activity);
        }

        public Builder setName(final String content) {
            popupWindow.nameText.setText(content);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popupWindow.setFocusable(focusable);
            return this;
        }

        /**
         * An empty job name hides both the name and the separator line, and a non-empty one shows
         * both.
         */
        public Builder setJobName(final String jobName) {
            if (TextUtils.isEmpty(jobName)) {
                popupWindow.jobNameText.setVisibility(View.GONE);
                popupWindow.jobLineText.setVisibility(View.GONE);
            } else {
                popupWindow.jobNameText.setText(jobName);
                popupWindow.jobNameText.setVisibility(View.VISIBLE);
                popupWindow.jobLineText.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * An empty job time hides the time and the separator, but a non-empty time shows only the
         * time. So the order matters: setJobName("a") then setJobTime("") leaves the separator
         * hidden, while the reverse order leaves it visible.
         */
        public Builder setJobTime(final String jobTime) {
            if (TextUtils.isEmpty(jobTime)) {
                popupWindow.jobTimeText.setVisibility(View.GONE);
                popupWindow.jobLineText.setVisibility(View.GONE);
            } else {
                popupWindow.jobTimeText.setText(jobTime);
                popupWindow.jobTimeText.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * An empty number hides this row and the divider. It then hides the whole call area only
         * if the tel row is already gone. A non-empty number shows the row and divider but leaves
         * the call area as it was, so after setTelPhone("") then setMobilePhone("123") the call
         * area stays hidden.
         */
        public Builder setMobilePhone(final String mobilePhone) {
            if (TextUtils.isEmpty(mobilePhone)) {
                popupWindow.phoneLayout.setVisibility(View.GONE);
                popupWindow.callLine.setVisibility(View.GONE);
                if (popupWindow.telLayout.getVisibility() == View.GONE) {
                    popupWindow.callLayout.setVisibility(View.GONE);
                } else {
                    popupWindow.callLayout.setVisibility(View.VISIBLE);
                }
            } else {
                popupWindow.phoneText.setText(mobilePhone);
                popupWindow.phoneLayout.setVisibility(View.VISIBLE);
                popupWindow.callLine.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * This mirrors setMobilePhone with the two rows swapped. A non-empty number shows only the
         * tel row and touches neither the divider nor the call area.
         */
        public Builder setTelPhone(final String telPhone) {
            if (TextUtils.isEmpty(telPhone)) {
                popupWindow.telLayout.setVisibility(View.GONE);
                popupWindow.callLine.setVisibility(View.GONE);
                if (popupWindow.phoneLayout.getVisibility() == View.GONE) {
                    popupWindow.callLayout.setVisibility(View.GONE);
                } else {
                    popupWindow.callLayout.setVisibility(View.VISIBLE);
                }
            } else {
                popupWindow.telText.setText(telPhone);
                popupWindow.telLayout.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setOnitemClickListener(OnitemClickListener onitemClickListener) {
            popupWindow.setOnitemClickListener(onitemClickListener);
            return this;
        }


        public Builder setTouchable(boolean touchable) {
            popupWindow.setTouchable(touchable);
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            popupWindow.setOutsideTouchable(outsideTouchable);
            return this;
        }

        /**
         * Returns the popup the Builder created, not a copy. It appears only after show is called.
         */
        public ExclusiveManagerPopupWindow build() {
            return popupWindow;
        }
    }

    public interface OnitemClickListener {
    }

    public interface OnSingleCallBack {
        void onCallBack(Object object);
    }
}
