/*
 * Gives a RecyclerView an elastic overscroll by enlarging its padding. The constructor records the
 * starting padding. While a finger drags past the start or end of the content, onTouchEvent adds
 * half the drag distance to the padding on that side, and because clipToPadding is off the content
 * visibly moves with it. On lift or cancel, a Handler message starts a loop that shrinks the
 * padding step by step back to the recorded values, and a new touch-down stops that loop.
 * orientation, set through setOritation, picks top and bottom or left and right padding.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ResilienceRecyclerView extends RecyclerView {

    /**
     * Finger coordinate along the active axis from the previous MOVE; each MOVE compares against
     * it and then overwrites it.
     */
    private float lastTouchPos;
    // 0：纵向回弹（上下内边距），1：横向回弹（左右内边距）
    private int orientation;
    private final int basePaddingTop;
    private final int basePaddingBottom;
    private final int basePaddingLeft;
    private final int basePaddingRight;
    /**
     * True until the first MOVE of a gesture records lastTouchPos; reset on UP and CANCEL.
     */
    private boolean firstMove = true;
    /**
     * Each what == 1 message runs one return step and, while padding is still above the base,
     * posts itself again, until the base is reached or ACTION_DOWN removes the pending message.
     */
    private final Handler paddingHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                boolean needChange = false;
                if (orientation == 0){
                    // Each step keeps 80% of the padding minus 5 px, clamped to the base; for
                    // example, 100 → 75 → 55 → 39 → 26 and on down to the base.
                    int currentPaddingTop = (int)(getPaddingTop()*0.8-5);
                    currentPaddingTop = currentPaddingTop < basePaddingTop ? basePaddingTop : currentPaddingTop;
                    int currentPaddingBottom = (int)(getPaddingBottom()*0.8-5);
                    currentPaddingBottom = currentPaddingBottom < basePaddingBottom ? basePaddingBottom : currentPaddingBottom;
                    setPadding(getPaddingLeft(),currentPaddingTop,getPaddingRight(),currentPaddingBottom);
                    needChange = getPaddingTop() > basePaddingTop || getPaddingBottom() > basePaddingBottom;
                }else if (orientation == 1){
                    int currentPaddingLeft = (int)(getPaddingLeft()*0.8-5);
                    currentPaddingLeft = currentPaddingLeft < basePaddingLeft ? basePaddingLeft : currentPaddingLeft;
                    int currentPaddingRight = (int)(getPaddingRight()*0.8-5);
                    currentPaddingRight = currentPaddingRight < basePaddingRight ? basePaddingRight : currentPaddingRight;
                    setPadding(currentPaddingLeft,getPaddingTop(),currentPaddingRight,getPaddingBottom());
                    needChange = getPaddingLeft() > basePaddingLeft || getPaddingRight() > basePaddingRight;
                }
                if (needChange)paddingHandler.sendEmptyMessage(1);
            }
        }
    };

    public ResilienceRecyclerView(Context context) {
        this(context, null);
    }

    public ResilienceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResilienceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Padding must not clip the items, or the stretch would not show; the base values are read
        // after super so they hold any padding set through XML attributes.
        setClipToPadding(false);
        basePaddingTop = getPaddingTop();
        basePaddingBottom = getPaddingBottom();
        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Starts the return loop; firstMove is reset so the next gesture records a fresh
                // start point.
                paddingHandler.sendEmptyMessage(1);
                firstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentPos = 0;
                if (firstMove){
                    if (orientation == 0){
                        lastTouchPos = e.getY();
                    }else if (orientation == 1){
                        lastTouchPos = e.getX();
                    }
                    firstMove = false;
                    // The first MOVE only records the position, and returning false here keeps
                    // this event from RecyclerView's own scrolling.
                    return false;
                }
                if (orientation == 0){
                    currentPos = e.getY();
                    // At the top edge, a downward move of at least 10 px grows top padding by
                    // half; for example, y 200 → 230 adds 15 px. A move of 10 px or more the other
                    // way restores both base paddings. Because lastTouchPos updates on every MOVE,
                    // the 10 px threshold applies per event, not per gesture.
                    if (!canScrollVertically(-1)){
                        if (currentPos-lastTouchPos>= 10){
                            int padding = (int)(currentPos-lastTouchPos);
                            padding = padding / 2;
                            setPadding(getPaddingLeft(),getPaddingTop()+padding,getPaddingRight(),getPaddingBottom());
                        }else if (currentPos-lastTouchPos<= -10){
                            setPadding(getPaddingLeft(),basePaddingTop,getPaddingRight(),basePaddingBottom);
                        }
                    }else if (!canScrollVertically(1)){
                        // At the bottom edge, the mirror case grows bottom padding for an upward
                        // move.
                        if (lastTouchPos-currentPos >= 10){
                            int padding = (int)(lastTouchPos-currentPos);
                            padding = padding / 2;
                            setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()+padding);
                        }else if (lastTouchPos-currentPos <= -10){
                            setPadding(getPaddingLeft(),basePaddingTop,getPaddingRight(),basePaddingBottom);
                        }
                    }else {
                        // Away from both edges, padding snaps straight back to the base values.
                        setPadding(getPaddingLeft(),basePaddingTop,getPaddingRight(),basePaddingBottom);
                    }
                }else if (orientation == 1){
                    // Same rules with x coordinates, using left padding at the start edge and
                    // right padding at the end edge.
                    currentPos = e.getX();
                    if (!canScrollHorizontally(-1)){
                        if (currentPos-lastTouchPos >= 10){
                            int padding = (int)(currentPos-lastTouchPos);
                            padding = padding / 2;
                            setPadding(getPaddingLeft()+padding,getPaddingTop(),getPaddingRight(),getPaddingBottom());
                        }else if (currentPos-lastTouchPos <= -10){
                            setPadding(basePaddingLeft,getPaddingTop(),basePaddingRight,getPaddingBottom());
                        }
                    }else if (!canScrollHorizontally(1)){
                        if (lastTouchPos-currentPos >= 10){
                            int padding = (int)(lastTouchPos-currentPos);
                            padding = padding / 2;
                            setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight()+padding,getPaddingBottom());
                        }else if (lastTouchPos-currentPos <= -10){
                            setPadding(basePaddingLeft,getPaddingTop(),basePaddingRight,getPaddingBottom());
                        }
                    }else {
                        setPadding(basePaddingLeft,getPaddingTop(),basePaddingRight,getPaddingBottom());
                    }
                }
                lastTouchPos = currentPos;
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops any running return loop and leaves the padding where it is, so the new
                // drag continues from there.
                paddingHandler.removeMessages(1);
                break;
        }
        // Every event except the first MOVE of a gesture still reaches RecyclerView, so normal
        // scrolling keeps working.
        return super.onTouchEvent(e);
    }

    /**
     * Any value other than 0 or 1 falls back to vertical (0).
     */
    public void setOritation(int orientation){
        if (orientation != 0 && orientation != 1){
            orientation = 0;
        }
        this.orientation = orientation;
    }

}
