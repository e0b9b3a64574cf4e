/*
 * A pull-to-refresh header that stays in place while the content slides under it. It shows a
 * spinning image and a tip text. RefreshLayout drives it through the RefreshHeader callbacks:
 * refreshing starts the rotation, complete shows the finished text and stops the spin 500 ms
 * later, and onPositionChange switches the tip between pull and release text by how far the drag
 * has passed into the tip area. getType returns 1, so the layout places this header at offsetTop
 * instead of moving it with the content. The drag distance it reports adds the status bar height
 * on concave screens and offsetTop.
 */
package com.mobile.mbank.launcher.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.WindowUtils;

import app.scanner.StringTable;

import java.util.concurrent.TimeUnit;

public class LoadingLinearLayoutFixedHeader extends LinearLayout implements RefreshHeader {

    private Context context;

    private ImageView loadingImage;

    private TextView tipsText;

    private Animation rotateAnimation;

    private int tipsColor;
    
    /**
     * Extra drag past the release point, in pixels; 0 turns the surprise step off. Read here in
     * onPositionChange and by RefreshLayout.settleAfterRelease through getSurpriseDistance.
     */
    private int surpriseDistance = 0;

    public LoadingLinearLayoutFixedHeader(Context context) {
        super(context);
        initView(context);
    }
    
    public LoadingLinearLayoutFixedHeader(Context context,  int tipsColor) {
        super(context);
        // Set before initView so initView can see the color; the other constructors leave it at 0,
        // which selects the default color.
        this.tipsColor = tipsColor;
        initView(context);
    }

    public LoadingLinearLayoutFixedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingLinearLayoutFixedHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the explicit params set next are what give it full width and
        // the drag-distance height.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_header_layout, null);
        int height = getResources().getDimensionPixelOffset(R.dimen.load_refresh_drag_distance);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        loadingImage = view.findViewById(R.id.lv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        tipsText = view.findViewById(R.id.tv_tips);
        // 0 means no color was passed, so a color value of 0 itself cannot be chosen this way.
        if(tipsColor != 0) {
        	tipsText.setTextColor(tipsColor);
        }else {
        	tipsText.setTextColor(Color.parseColor(StringTable.get(23742)));
        }
        addView(view);
    }

    @Override
    public void pull() {

    }

    @Override
    public void refreshing() {
        if (rotateAnimation != null) {
            loadingImage.startAnimation(rotateAnimation);
        }
        tipsText.setText(context.getString(R.string.refreshing));

    }

    @Override
    public void reset() {
        tipsText.setText(context.getString(R.string.pull_to_refresh));
    }

    @Override
    public void complete() {
        tipsText.setText(context.getString(R.string.refresned));
        //延迟500毫秒执行后面代码
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingImage != null) {
                    loadingImage.clearAnimation();
                }
            }
        }, TimeUnit.MILLISECONDS.toMillis(500));
    }

    @Override
    public int getRefreshDragDistance() {
        // RefreshLayout takes its drag distance from this only on its first measure, while its own
        // dragDistance is still 0. A later setOffsetTop changes the value returned here and used
        // by onPositionChange, but not the layout's threshold.
        int dragHeight = getResources().getDimensionPixelOffset(R.dimen.load_refresh_drag_distance);
        if (WindowUtils.isConcaveScreens(getContext())) {
            dragHeight = dragHeight + WindowUtils.getStatusBarHeight(getContext());
        }
        return dragHeight + offsetTop;
    }

    @Override
    public int getType() {
        // Type 1 makes RefreshLayout lay the header out at offsetTop and skip offsetting it during
        // drags.
        return 1;
    }
    
    @Override
    public int getSurpriseDistance() {
    	return surpriseDistance;
    }
    
    public void setSurpriseDistance (int surpriseDistance) {
    	this.surpriseDistance = surpriseDistance;
    }
    

    @Override
    public void onPositionChange(float totalDragDistance, float currentDragPercent, float dragHeight, boolean isDragging, RefreshLayout.State state) {
        LayoutParams params = (LayoutParams) tipsText.getLayoutParams();
        // Start of the tip zone: drag distance minus the tip height and its bottom margin. Example
        // with drag distance 300, tip 40 and margin 20: demanded is 240. At 270 the percent is
        // 30/60 = 0.5, which shows the pull text in PULL state. At 310 it is 70/60, above 1, which
        // shows the release text.
        float demanded = getRefreshDragDistance() - (tipsText.getHeight() + params.bottomMargin);
        if (totalDragDistance >= demanded) {
            currentDragPercent = (totalDragDistance - demanded) / (float) (tipsText.getHeight() + params.bottomMargin);
            // compare returns -1 only when the percent is greater than 1.0.
            if (Float.compare(1.0f, currentDragPercent) == -1) {
            	if(surpriseDistance > 0) {
            		 // With surpriseDistance 100, the zone becomes 160 px. Using the numbers
            		 // above, a drag of 310 gives 70/160 and shows the release text. Past 240 +
            		 // 160 = 400 the ratio exceeds 1 and the text is left unchanged.
            		 float thresholdPercent = (totalDragDistance - demanded) / (float) (tipsText.getHeight() + params.bottomMargin+surpriseDistance);
            		 if (Float.compare(1.0f, thresholdPercent) != -1) {
                         tipsText.setText(context.getString(R.string.release_to_refresh));
                     }
                     currentDragPercent = 1.0f;
            	}else {
            		 currentDragPercent = 1.0f;
                     tipsText.setText(context.getString(R.string.release_to_refresh));
            	}
               
            } else if (state == RefreshLayout.State.PULL) {
                tipsText.setText(context.getString(R.string.pull_to_refresh));
            }
        }
    }

    /**
     * Vertical position of the fixed header. It is also added to the drag distance.
     */
    private int offsetTop;

    @Override
    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
    }

    @Override
    public int getOffsetTop() {
        return offsetTop;
    }
}
