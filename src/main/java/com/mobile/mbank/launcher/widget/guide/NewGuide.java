/*
 * Builds a guide overlay for an activity and shows it over the whole window. The constructor
 * creates a GuideView. addHighLightView records holes in a list, while the methods for indicator
 * images, messages and buttons attach child views to the GuideView right away, placed by
 * createMarginParams. show() hands the list to the GuideView, adds it full-size to the decor view
 * and notifies the listener. removeView releases the mask bitmap, detaches the overlay and
 * notifies again. setEverWhereTouchable only takes effect if called before show().
 */
package com.mobile.mbank.launcher.widget.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NewGuide {
    /**
     * Passing this as a margin centers a view on that axis in createMarginParams.
     */
    public static final int CENTER = 0;
    private Activity activity;
    private FrameLayout decorView;
    private GuideView guideView;
    private List<HighLightBean> highLightBeans;
    private boolean everWhereTouchable = false;
    private OnGuideChangedListener guideChangedListener;

    public NewGuide(Activity activity) {
        init(activity);
    }

    /**
     * Tapping this button dismisses the whole guide. A colour of 0 falls back to white, so fully
     * transparent black cannot be chosen.
     */
    private TextView createKnowTextView(String knowTvStr, int textColor) {
        TextView knowTv = new TextView(activity);
        knowTv.setBackgroundResource(R.drawable.guide_know_tv_bg_shape);
        knowTv.setTextSize(15.0f);
        if (textColor != 0) {
            knowTv.setTextColor(textColor);
        } else {
            knowTv.setTextColor(Color.WHITE);
        }
        knowTv.setGravity(Gravity.CENTER);
        knowTv.setText(knowTvStr);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeView();
            }
        });
        return knowTv;
    }

    /**
     * Stacks the message above the dismiss button, centred horizontally, with a 10dp gap between
     * them.
     */
    private LinearLayout createMessageAndKnowLayout(String message, int msgColor, String knowTvStr, int knowTvColor) {
        LinearLayout linear = new LinearLayout(activity);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView messageTv = createMessageTextView(message, msgColor);
        linear.addView(messageTv, lineParams);
        LinearLayout.LayoutParams knowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        knowParams.topMargin = ScreenUtils.dpToPx(activity, 10);
        TextView knowTv = createKnowTextView(knowTvStr, knowTvColor);
        linear.addView(knowTv, knowParams);

        return linear;
    }

    private TextView createMessageTextView(String message, int color) {
        TextView messageTv = new TextView(activity);
        if (color != 0) {
            messageTv.setTextColor(color);
        } else {
            messageTv.setTextColor(Color.WHITE);
        }
        messageTv.setTextSize(15.0f);
        messageTv.setLineSpacing(ScreenUtils.dpToPx(activity, 5), 1);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setText(message);
        return messageTv;
    }

    // 0 centers, a negative value aligns to the right/bottom edge with that margin
    private RelativeLayout.LayoutParams createMarginParams(int leftMargin, int topMargin) {
        // The -1 passed to addRule is RelativeLayout.TRUE. For example, leftMargin -30 and
        // topMargin 200 pin the view 30px from the right edge and 200px from the top.
        RelativeLayout.LayoutParams requestParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (leftMargin == 0) {
            requestParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        } else if (leftMargin < 0) {
            requestParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            requestParams.rightMargin = -leftMargin;
        } else {
            requestParams.leftMargin = leftMargin;
        }
        if (topMargin == 0) {
            requestParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        } else if (topMargin < 0) {
            requestParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            requestParams.bottomMargin = -topMargin;
        } else {
            requestParams.topMargin = topMargin;
        }
        return requestParams;
    }

    private NewGuide init(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException if the window's decor view is not a FrameLayout.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        guideView = new GuideView(activity);
        highLightBeans = new ArrayList<>();
        return this;
    }

    /**
     * The GuideView keeps this same list, but the merged bounds are computed only in show(), so
     * highlights belong before that call.
     */
    public NewGuide addHighLightView(View view, int type) {
        HighLightBean highLightBean = new HighLightBean(view, type);
        highLightBeans.add(highLightBean);
        return this;
    }

    public NewGuide addIndicatorImg(int guideIndicatorImgId, int leftMargin, int topMargin) {
        ImageView indicatorImg = new ImageView(activity);
        indicatorImg.setImageResource(guideIndicatorImgId);
        RelativeLayout.LayoutParams imgParams = createMarginParams(leftMargin, topMargin);
        guideView.addView(indicatorImg, imgParams);
        return this;
    }

    public void removeView() {
        // Checking the parent makes repeated calls do nothing, for example from both the button
        // and the touch listener, so onRemoved fires once per show.
        if (guideView != null && guideView.getParent() != null) {
            // The mask bitmap is released before detaching. If the guide is shown again, onDraw
            // rebuilds it.
            guideView.recycler();
            ((ViewGroup) guideView.getParent()).removeView(guideView);
            if (guideChangedListener != null) {
                guideChangedListener.onRemoved();
            }
        }
    }

    public void show() {
        int offset = ScreenUtils.getStatusHeight(activity);
        // Top padding equal to the status bar height keeps child views below the status bar. The
        // mask itself is drawn from the view's origin and ignores padding.
        guideView.setPadding(0, offset,0,0);
        guideView.setDate(highLightBeans);
        // Calling show() while the guide is still attached throws IllegalStateException, because a
        // view can have only one parent.
        decorView.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (guideChangedListener != null) {
            guideChangedListener.showed();
        }

        if (everWhereTouchable) {
            // The first touch event, the down event, removes the guide. Returning false leaves the
            // event unconsumed by this listener.
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    removeView();
                    return false;
                }
            });
        }
    }

    public NewGuide addKnowTv(String knowTvStr, int knowTvTextColor, int leftMargin, int topMargin) {
        TextView knowTv = createKnowTextView(knowTvStr, knowTvTextColor);
        RelativeLayout.LayoutParams knowParams = createMarginParams(leftMargin, topMargin);
        guideView.addView(knowTv, knowParams);
        return this;
    }

    public NewGuide addMessage(String message, int textColor, int leftMargin, int topMargin) {
        TextView messageTv = createMessageTextView(message, textColor);
        RelativeLayout.LayoutParams messageParams = createMarginParams(leftMargin, topMargin);
        guideView.addView(messageTv, messageParams);
        return this;
    }

    public NewGuide addMessageAndKnowTv(String message, String knowTvStr, int msgColor, int knowTvTextColor, int leftMargin, int topMargin) {
        LinearLayout messageAndKnowLay = createMessageAndKnowLayout(message, msgColor, knowTvStr, knowTvTextColor);
        RelativeLayout.LayoutParams messageAndKnowParams = createMarginParams(leftMargin, topMargin);
        guideView.addView(messageAndKnowLay, messageAndKnowParams);
        return this;
    }

    public NewGuide setEverWhereTouchable(boolean touchable) {
        this.everWhereTouchable = touchable;
        return this;
    }

    public void setGuideChangedListener(OnGuideChangedListener listener) {
        guideChangedListener = listener;
    }

    public NewGuide setTargetView(View view) {
        guideView.invalidate();
        return this;
    }

    public interface OnGuideChangedListener {
        void showed();

        void onRemoved();
    }
}
