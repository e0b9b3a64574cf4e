package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows: full width, focusable, closed by an outside touch. While shown
 * it dims the activity behind it; closing restores it. A close that did not come from a choice
 * (dismiss(true)) tells the OnSelectListener onCancel.
 * Subclasses set their content in one of the init hooks (initContent, initView, initPopup,
 * initPopupWindow, initWindow, initContentView), which all do the same base set-up.
 */
public class BasePopupwindow extends PopupWindow {
    protected Activity activity;
    private OnSelectListener onSelectListener;
    private boolean selected;

    public interface OnSelectListener {
        void onListener(View view, int position);

        void onCancel();
    }

    protected void initContent(Activity activity) {
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                hideBackground();
                hideAnimation();
                if (!selected && onSelectListener != null) {
                    onSelectListener.onCancel();
                }
                selected = false;
            }
        });
    }

    protected void initView(Activity activity) {
        initContent(activity);
    }

    protected void initPopup(Activity activity) {
        initContent(activity);
    }

    protected void initPopupWindow(Activity activity) {
        initContent(activity);
    }

    protected void initWindow(Activity activity) {
        initContent(activity);
    }

    protected void initContentView(Activity activity) {
        initContent(activity);
    }

    /**
     * Shown at the bottom of the activity's window.
     */
    public void showPopupWindow() {
        onPreShow();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        onShown();
    }

    public void showPopupWindowInLogin() {
        showPopupWindow();
    }

    /**
     * Called before showPopupWindow shows the window.
     */
    protected void onPreShow() {
    }

    /**
     * Called once the window is shown: dims the activity behind it.
     */
    protected void onShown() {
        backgroundAlpha(0.5f);
    }

    protected void afterShow() {
        onShown();
    }

    protected void dimBackground() {
        onShown();
    }

    /**
     * Called when the window closes, after the background is restored.
     */
    protected void hideAnimation() {
    }

    /**
     * Restores the activity behind the window.
     */
    public void hideBackground() {
        backgroundAlpha(1.0f);
    }

    public void backgroundAlpha(float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * @param selected true when closing because an item was chosen, so onCancel is not called
     */
    public void dismiss(boolean selected) {
        this.selected = selected;
        dismiss();
    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
