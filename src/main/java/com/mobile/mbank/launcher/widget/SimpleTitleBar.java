/*
 * Inflates layout_title_normal into itself and exposes its back arrow and title text. When the
 * context is an Activity, tapping the arrow calls the registered OnBackLinstener if
 * setBackListenerOn(true) was called, and finishes that Activity otherwise. With any other context
 * the tap does nothing. setTitleTransparent makes the status bar transparent, applies
 * StatusBarUtil's dark mode, and sizes the layout's status-bar placeholder to the status bar
 * height.
 */
package com.mobile.mbank.launcher.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;

/**
 * 一个通用的的title——bar
 */
public class SimpleTitleBar extends RelativeLayout {
    /**
     * Used for inflating, resolving drawables and checking whether the host is an Activity.
     */
    private final Context context;
    private ImageView backIcon;
    private TextView titleView;
    private boolean backListenerOn;

    public SimpleTitleBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout to the bar, so the returned view is the bar
        // itself and the lookups search within it.
        View titleBarView = View.inflate(context, R.layout.layout_title_normal, this);
        backIcon = titleBarView.findViewById(R.id.title_left_back);
        titleView = titleBarView.findViewById(R.id.title_text);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    if (backListenerOn) {
                        backListener.setOnBackListener();
                    } else {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }
    /**
     * Replaces the arrow's background, not its image source, with the white arrow drawable.
     */
    public void switchWhiteBackIcon(){
        backIcon.setBackground(ContextCompat.getDrawable(context,R.drawable.ic_left_arrow_white));
    }
    public void setTitle(String title) {
        titleView.setText(title);
        // The content description mirrors the title so screen readers announce it.
        titleView.setContentDescription(title);
    }

    public void setTitleTransparent(Activity activity){
        // Does nothing if the inflated layout has no v_status_bar view.
        View vs = findViewById(R.id.v_status_bar);
        if(vs!=null){
            StatusBarUtil.setStatusColor(activity,getResources().getColor(R.color.transparent));
            StatusBarUtil.setStatusBarDarkMode(activity.getWindow(),true);
            int barHeight = WindowUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lps = vs.getLayoutParams();
            lps.height = barHeight;
            vs.setLayoutParams(lps);
            vs.setVisibility(VISIBLE);
        }
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    /**
     * true hides the arrow but keeps its space; false shows it.
     */
    public void hideBackIcon(boolean flag){
        backIcon.setVisibility(flag?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Read on each tap; it must be true for a registered listener to be used.
     */
    public void setBackListenerOn(boolean backListenerOn) {
        this.backListenerOn = backListenerOn;
    }

    /**
     * Only stores the listener; taps use it only while backListenerOn is true.
     */
    public void setmOnBackListener(OnBackLinstener listener){
        backListener = listener;
    }

    private OnBackLinstener backListener;

    public interface OnBackLinstener{
        void setOnBackListener();
    }
}
