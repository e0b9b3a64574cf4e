/*
 * A popup menu with one CommonImTextView row per JSON entry, which reports the row that was
 * tapped. The constructor builds the whole content view at once, so the rows are fixed for the
 * life of the window. A tap calls the listener with the row's index and entry, then dismisses the
 * popup. The listener may be set after construction, because each click reads the field when it
 * happens.
 */
package com.mobile.mbank.template.navigationbar.popupwindow;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.M;

import java.util.List;

/**
 * 显示更多菜单的弹出菜单
 */
public class CommonMorePopWindow extends BasePopupwindow {
    /**
     * Read when a row is clicked, not when the rows are built; while it is null, a tap only closes
     * the popup.
     */
    private OnClickPositionListener positionListener;

    public CommonMorePopWindow(Activity context, List<JSONObject> pictures) {
        initView(context, pictures);
    }

    /**
     * list must not be null; an empty list gives a popup whose root layout has no rows.
     */
    protected void initView(final Activity context, List<JSONObject> list) {
        super.initWindow(context);
        setAnimationStyle(0);
        View view = ((LayoutInflater) context.getSystemService(M.b(126771))).inflate(R.layout.popupwindow_common_more_tp, null);
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The fully transparent drawable goes with setOutsideTouchable so that touches outside the
        // popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_root);
        // Clears any children the inflated layout already holds, so only the rows added below
        // appear.
        root.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final JSONObject item = list.get(i);
            // pos and item are final per-iteration copies, so each anonymous listener keeps its
            // own row's index and entry.
            final int pos = i;
            CommonImTextView imageView = new CommonImTextView(context, item, i);
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (positionListener != null) {
                        positionListener.clickPosition(pos, item);
                    }
                    dismiss();
                }
            });
            root.addView(imageView);
        }
        setContentView(view);
    }

    public void showPopupWindow(View parent) {
        if (parent == null) {
            return;
        }
        // Anchored top-right, 10dp in from the right edge and 10dp above the bottom of status bar
        // plus title bar; e.g. a 24px status bar, a 48px title_height and 10dp = 30px give y = 24
        // + 48 - 30 = 42px.
        this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(parent.getContext(), 10), WindowUtils.getStatusBarHeight(parent.getContext()) + parent.getContext().getResources().getDimensionPixelSize(R.dimen.title_height) - DensityUtil.dp2px(parent.getContext(), 10));
    }

    @Override
    protected void hideAnimation() {

    }

    @Override
    public void hideBackground() {

    }

    public void setOnClickPositionListener(OnClickPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void showPopAsDropDown(View parent) {
        if(parent == null){
            return;
        }
        // The -40 offset is in raw pixels, unlike the dp-converted offsets in showPopupWindow.
        this.showAsDropDown(parent, 0, -40, 5);
    }

    /**
     * clickPosition runs before the popup is dismissed.
     */
    public interface OnClickPositionListener {
        /**
         * 对选中的item进行处理
         *
         * @param position 点击的位置
         * @param jsonObj  点击的位置对应的json对象
         */
        void clickPosition(int position, JSONObject jsonObj);
    }
}
