/*
 * Lets ViewPager swiping be turned off. While scrollEnabled is false the pager neither intercepts
 * nor consumes touch events, so they stay with child views and swiping does nothing. The flag
 * starts false, so swiping is off until setScroll(true) is called. Paging from code is not gated
 * by the flag.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    //设置是否可以左右滚动的标志  true：可以  false：不可以
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自定义touch事件   事件拦截：return false  不拦截；return true  拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //开关打开时按默认逻辑拦截事件，关闭时不拦截
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //开关关闭时不处理事件，不进行滚动
        if(scrollEnabled){
            return super.onTouchEvent(ev);
        } else{
            // Returning false reports the event as not consumed by this view.
            return false;
        }
    }
    /**
     * 开启或关闭滑动效果
     */
    public void setScroll(boolean scroll){
        scrollEnabled=scroll;
    }
}
