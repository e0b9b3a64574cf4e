/*
 * A pull-to-refresh container. It holds a background container at index 0, a header at index 1,
 * and the first other child as content. dispatchTouchEvent tracks one active pointer and locks
 * into a vertical drag once the touch slop is passed. While pulling down at the top, or pushing
 * back up while the header is showing, it feeds half the finger movement into movePull. movePull
 * damps the move, steps the state from RESET to PULL to LOADING, and shifts the views through
 * setTargetOffsetTopAndBottom. On release, settleAfterRelease starts AutoScroll, whose frames feed
 * deltas back into movePull; LOADING is entered when such a scroll crosses dragDistance downward.
 * dispatchState reports every state change to the header and the listeners.
 */
package com.mobile.mbank.launcher.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.launcher.widget.AutoHeightImageView;

public class RefreshLayout extends ViewGroup {
    public enum State {
        RESET, PULL, LOADING, COMPLETE
    }

    private RelativeLayout refreshContainer;
    private View header;
    private ImageView backgroundImage;
    private OnRefreshListener refreshListener;
    private OnScrollOffsetListener scrollOffsetListener;
    private OnHeaderListener headerListener;
    private OnSurpriseListener surpriseListener;
    private boolean isTouchDown;
    private State state = State.RESET;
    /**
     * Set by autoRefreshRunnable and consumed on the first running AutoScroll frame by
     * triggerPendingRefresh; ACTION_DOWN clears it.
     */
    private boolean autoRefreshPending;
    /**
     * Makes sure children get at most one ACTION_CANCEL per gesture.
     */
    private boolean cancelSent;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int touchSlop;
    private boolean isDraggingVertically;
    private View content;
    /**
     * Current top of the content in pixels: 0 at rest, positive while pulled down.
     */
    private int currentOffset;
    /**
     * Release threshold for loading; if not already set, it is fixed during the first measure.
     */
    private int dragDistance;
    private int lastOffset;
    private int refreshViewHeight;
    private int refreshViewWidth;
    private int headerHeight;
    /**
     * Set during the first measure to three times dragDistance if still 0.
     */
    private int maxDragDistance;
    private int activePointerId;
    private boolean headerMeasured;
    private MotionEvent lastEvent;
    /**
     * While true, dispatchTouchEvent consumes every event, so the content gets no touches until
     * RESET.
     */
    private boolean isLoading;
    private AutoHeightImageView autoHeightBackgroundImage;
    private AutoScroll autoScroll;

    private Runnable resetRunnable = new Runnable() {
        private void resetIfNotIdle() {
            // Runs 300 ms after the 200 ms scroll back. It forces a reset only if the header is
            // still shown and the state did not return to RESET.
            if (state != State.RESET && currentOffset != 0) {
                refreshReset();
            }
        }

        @Override
        public void run() {
            autoScroll.scrollTo(0, 200);
            postDelayed(() -> {
                resetIfNotIdle();
            }, 300);
        }

    };

    private Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag makes the first frame of the scroll below switch to LOADING through
            // triggerPendingRefresh.
            autoRefreshPending = true;
            dispatchState(State.PULL);
            autoScroll.scrollTo(dragDistance, 250);
        }

    };

    /**
     * The state is always stored and RESET always clears isLoading, but the other isLoading
     * changes and the callbacks happen only when the header implements RefreshHeader.
     */
    private void dispatchState(State state) {
        this.state = state;
        if (state == State.RESET) {
            isLoading = false;
        }
        View refreshHeader = header;
        RefreshHeader refreshHeaderWidget = null;
        if (refreshHeader instanceof RefreshHeader) {
            refreshHeaderWidget = (RefreshHeader) refreshHeader;
        }
        if (refreshHeaderWidget != null) {
            switch (state) {
                case RESET: {
                    if (headerListener != null) {
                        headerListener.onRelease();
                    }
                    refreshHeaderWidget.reset();
                    break;
                }

                case PULL: {
                    if (headerListener != null) {
                        headerListener.onPull();
                    }
                    refreshHeaderWidget.pull();
                    break;
                }

                case LOADING: {
                    // Cleared again only when the state goes back to RESET.
                    isLoading = true;
                    refreshHeaderWidget.refreshing();
                    break;
                }

                case COMPLETE: {
                    refreshHeaderWidget.complete();
                }
                default:
            }

        }
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.autoScroll = new AutoScroll();
        this.refreshContainer = new RelativeLayout(context);
        // The container is as tall as the real screen height and is laid out above the content
        // with its bottom at currentOffset, so pulling reveals its lower part.
        this.refreshContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, WindowUtils.getRealHeight(context)));
        this.backgroundImage = new ImageView(context);
        this.backgroundImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.autoHeightBackgroundImage = new AutoHeightImageView(context);
        RelativeLayout.LayoutParams autoHeightBackgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the container bottom, so this image is the first part to show as the offset
        // grows.
        autoHeightBackgroundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.autoHeightBackgroundImage.setLayoutParams(autoHeightBackgroundLayoutParams);
        this.autoHeightBackgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.refreshContainer.addView(this.backgroundImage);
        this.refreshContainer.addView(this.autoHeightBackgroundImage, autoHeightBackgroundLayoutParams);
        // Index 0 here and index 1 for the header let findContentView treat any other child as the
        // content.
        this.addView(this.refreshContainer, 0);

        // The default header does not implement RefreshHeader, so dispatchState makes no callbacks
        // for it and dragDistance falls back to its measured height.
        ImageView header = new ImageView(context);
        header.setBackgroundColor(Color.BLACK);
        setRefreshHeader(header);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (isLoading) {
            return true; // always handled
        }

        if (!isEnabled() || null == content) {
            return super.dispatchTouchEvent(event);
        }

        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // After UP or CANCEL this is -1, so moves pass straight to the children until the
                // next tracked ACTION_DOWN.
                if (activePointerId == -1) {
                    return super.dispatchTouchEvent(event);
                }
                lastEvent = event;
                float x = event.getX(MotionEventCompat.findPointerIndex(event, activePointerId));
                float y = event.getY(MotionEventCompat.findPointerIndex(event, activePointerId));

                // Only half the finger travel moves the views: a 20 px move gives a 10 px offset.
                float diffY = (y - lastY) * 0.5f;
                lastY = y;
                lastX = x;

                if (!isDraggingVertically && Math.abs(y - downY) > touchSlop) {
                    // A move counts as horizontal only when x passes the slop and is larger than
                    // y. It is then passed to the children, and the check repeats on later moves
                    // until a vertical drag is locked.
                    if (Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                        return super.dispatchTouchEvent(event);
                    }
                    isDraggingVertically = true;
                }

                if (isDraggingVertically) {
                    // 手指滑动，需要拖动view
                    boolean intercept = false;
                    boolean isPulling = diffY > 0;
                    boolean reachTop = !canChildScrollUp();
                    boolean dragTop = currentOffset > 0;

                    // 下拉需要阻断事件
                    if ((isPulling && reachTop) || (!isPulling && dragTop)) {
                        // Example: diffY of -5 with currentOffset 0 has no shown header to push
                        // back, so the move goes to the content instead.
                        intercept = true;
                    }
                    if (intercept) {
                        movePull(diffY);
                    } else {
                        return super.dispatchTouchEvent(event);
                    }
                    // The move is kept from the children; cancelChildTouch has already sent them
                    // one cancel.
                    return true;
                } else {
                    return super.dispatchTouchEvent(event);
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!isDraggingVertically) {
                    return super.dispatchTouchEvent(event);
                } else {
                    isTouchDown = false;
                    // At offset 0 there is nothing to settle.
                    if (currentOffset > 0) {
                        // 手指放开，判断是否进入加载状态即loading 或reset
                        settleAfterRelease();
                    }
                    activePointerId = -1;
                    return super.dispatchTouchEvent(event);
                }
            }
            case MotionEvent.ACTION_DOWN: {
                // While the header is pulling, loading or completing, a new touch is not tracked
                // and goes to the children unchanged.
                if (state != State.RESET) {
                    return super.dispatchTouchEvent(event);
                }
                activePointerId = event.getPointerId(0);
                autoRefreshPending = false;
                isTouchDown = true;
                cancelSent = false;
                isDraggingVertically = false;
                lastOffset = currentOffset;
                // Resyncs the offset with where the content actually sits.
                currentOffset = content.getTop();
                lastX = event.getX(0);
                lastY = event.getY(0);
                downX = lastX;
                downY = lastY;
                // Stops any running scroll and any pending reset or auto refresh, so the finger
                // takes over at the current position.
                autoScroll.stopScroll();
                removeCallbacks(resetRunnable);
                removeCallbacks(autoRefreshRunnable);
                // Children still see the down event, but returning true keeps the following moves
                // coming to this view.
                super.dispatchTouchEvent(event);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(event);
                }
                lastX = event.getX(pointerIndex);
                lastY = event.getY(pointerIndex);
                lastEvent = event;
                activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(event);
                // onPointerUp may have switched the active pointer, so the position is read from
                // whichever pointer is now active.
                lastY = event.getY(event.findPointerIndex(activePointerId));
                lastX = event.getX(event.findPointerIndex(activePointerId));
                return super.dispatchTouchEvent(event);
            }

        }
        return super.dispatchTouchEvent(event);
    }

    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // Hands tracking to the other of the first two pointers.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = ev.getY(newPointerIndex);
            lastX = ev.getX(newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }

        if (content == null) {
            findContentView();
        }
        if (content == null) {
            return;
        }

        // Centred horizontally, with its bottom edge at currentOffset.
        refreshContainer.layout(width / 2 - refreshViewWidth / 2, -refreshViewHeight + currentOffset, width / 2 + refreshViewWidth / 2, currentOffset);
        int mHeaderWidth = header.getMeasuredWidth();

        // offsetTop 留着修正位置用的
        int offsetTop = 0;
        int layoutTypeTmp = 0;
        if (this.header instanceof RefreshHeader) {
            layoutTypeTmp = ((RefreshHeader) this.header).getType();
            offsetTop = ((RefreshHeader) this.header).getOffsetTop();
        }
        int layoutType = layoutTypeTmp;
        if (layoutType == 0) {
            // Type 0 places the header just above the content top, so it slides down with the
            // content.
            this.header.layout((width / 2) - (mHeaderWidth / 2), -headerHeight + currentOffset, (width / 2) + (mHeaderWidth / 2), currentOffset);
        } else if (layoutType == 1) {
            // Type 1 pins the header at offsetTop, independent of currentOffset.
            this.header.layout((width / 2) - (mHeaderWidth / 2), offsetTop,  (width / 2) + (mHeaderWidth / 2), offsetTop + headerHeight);
        }
        int cWidth = width - getPaddingLeft() - getPaddingRight();
        int cHeight = height - getPaddingTop() - getPaddingBottom();
        content.layout(getPaddingLeft(), getPaddingTop() + currentOffset, getPaddingLeft() + cWidth, getPaddingTop() + currentOffset + cHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content == null) {
            findContentView();
        }

        if (null == content) {
            return;
        }

        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        int myWidthMeasureSpec = widthMeasureSpec;
        // Measured with an unspecified height, so each container takes its own height, such as the
        // screen-height layout params set on refreshContainer.
        measureChild(refreshContainer, myWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshViewHeight = refreshContainer.getMeasuredHeight();
        refreshViewWidth = refreshContainer.getMeasuredWidth();

        measureChild(this.header, myWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Runs on the first measure only. Example: the default 100 dp header at density 3 is 300
        // px; since it is not a RefreshHeader, dragDistance becomes 300 and maxDragDistance 900. A
        // header set later does not recompute these.
        if (!headerMeasured) {
            headerMeasured = true;
            headerHeight = header.getMeasuredHeight();
            if (dragDistance == 0) {
                int dragDistanceTmp = 0;
                if (this.header instanceof RefreshHeader) {
                    dragDistanceTmp = ((RefreshHeader) this.header).getRefreshDragDistance();

                }
                this.dragDistance = dragDistanceTmp;
                if (dragDistance == 0) {
                    dragDistance = headerHeight;
                }
            }
            if (maxDragDistance == 0) {
                maxDragDistance = dragDistance * 3;
            }
        }
    }

    public boolean canChildScrollUp() {
        // -1 asks whether the content can still scroll toward its top.
        return ViewCompat.canScrollVertically(content, -1);
    }

    private void findContentView() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The first child that is neither header nor background container becomes the
                // content, and it stays fixed once found.
                if (!child.equals(header) && !child.equals(refreshContainer)) {
                    content = child;
                    break;
                }
            }
        }
    }

    private void settleAfterRelease() {
        if (state == State.LOADING) {
            // While loading, a release below dragDistance leaves the offset where it is.
            if (currentOffset > dragDistance) {
                autoScroll.scrollTo(dragDistance, 250);
            }
        } else {
            View headerView = header;
            int surpriseDistance = 0;
            if(headerView instanceof  RefreshHeader) {
                surpriseDistance = ((RefreshHeader) headerView).getSurpriseDistance();
            }
            // Example with dragDistance 300 and surprise distance 100: a release at 420 triggers
            // the surprise and scrolls down to the background container's full height over 800 ms;
            // a release at 380 scrolls back to 0. The state is assigned directly here, so the
            // header gets no reset callback.
            if(surpriseDistance > 0 && currentOffset > (dragDistance+surpriseDistance)) {
                state = State.RESET;
                if(null != surpriseListener) {
                    surpriseListener.onSurprise();
                }
                // This scroll uses setTargetOffsetTopAndBottom directly, skipping movePull's
                // damping and state changes.
                autoScroll.startScroll(0, currentOffset, 0, refreshViewHeight - currentOffset, 800);
            } else {
                autoScroll.scrollTo(0, 200);
            }
        }
    }

    private  void movePull(float diff) {
        int finalOffset = Math.round(diff);
        if (finalOffset == 0) {
            return;
        }

        if (!cancelSent) {
            // The cancel is sent once the header has started to show, so the children stop
            // handling the gesture.
            if (isTouchDown && currentOffset > 0) {
                cancelChildTouch();
                cancelSent = true;
            }
        }

        int willOffset = currentOffset + finalOffset;
        willOffset = Math.max(0, willOffset);
        float scrollPercent = Math.max(0f, Math.min(willOffset - dragDistance, dragDistance * 2f) / dragDistance);
        float extraOS = (float) (scrollPercent - Math.pow((scrollPercent / 2), 2));
        if (finalOffset > 0) {
            // Downward moves past dragDistance are damped. Example with dragDistance 300,
            // currentOffset 450 and a 10 px move: the percent is 160/300 = 0.533, extraOS is 0.533
            // - 0.071 = 0.462, and the move becomes (int)(10 × 0.538) = 5. At 900 and beyond,
            // extraOS reaches 1, so growth stops. Upward moves are not damped.
            finalOffset = (int) (finalOffset * (1 - extraOS));
            willOffset = currentOffset + finalOffset;
            willOffset = Math.max(0, willOffset);
        }
        if (state == State.RESET && currentOffset == 0 && willOffset > 0) {
            dispatchState(State.PULL);
        }
        if (currentOffset > 0 && willOffset <= 0) {
            // 下降到零
            if (state == State.PULL || state == State.COMPLETE) {
                dispatchState(State.RESET);
            }
        }

        // Only a scroll after the finger is up can start loading, by crossing dragDistance
        // downward. The move is then stretched to land exactly on it: from 320 to 290, the offset
        // gets 10 more.
        if (state == State.PULL && !isTouchDown && currentOffset > dragDistance && willOffset <= dragDistance) {
            autoScroll.stopScroll();
            dispatchState(State.LOADING);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            finalOffset = finalOffset + (dragDistance - willOffset);
        }
        setTargetOffsetTopAndBottom(finalOffset);
        View headerView = header;
        RefreshHeader refreshHeader = null;
        if (headerView instanceof RefreshHeader) {
            refreshHeader = (RefreshHeader) headerView;
        }
        if (null != refreshHeader) {
            // The second argument passed is lastOffset; the fixed header computes its own percent
            // from the first.
            refreshHeader.onPositionChange(currentOffset, lastOffset, dragDistance, isTouchDown, state);
        }
    }

    private void setTargetOffsetTopAndBottom(int offset) {
        if (offset == 0 && content.getTop() == 0) {
            return;
        }

        // Keeps the content top from going above 0.
        if (content.getTop() + offset < 0) {
            offset = -content.getTop();
        }

        int type = 0;
        if (this.header instanceof RefreshHeader) {
            type = ((RefreshHeader) this.header).getType();
        }
        content.offsetTopAndBottom(offset);
        refreshContainer.offsetTopAndBottom(offset);
        // Only a type 0 header moves with the content.
        if (type == 0) {
            header.offsetTopAndBottom(offset);
        }
        lastOffset = currentOffset;
        currentOffset = content.getTop();
        // Fires every time the offset reaches 0 through this method, in addition to the onRelease
        // from dispatchState(RESET).
        if (currentOffset == 0 && null != this.headerListener) {
            this.headerListener.onRelease();
        }
        if (null != this.scrollOffsetListener) {
            this.scrollOffsetListener.onOffsetListener(offset, false, false);
        }
        invalidate();
    }

    public void autoRefresh() {
        autoRefresh(500);
    }

    public void autoRefresh(long delayed) {
        // Ignored unless idle; otherwise the runnable is posted after the delay.
        if (state != State.RESET) {
            return;
        }
        postDelayed(autoRefreshRunnable, delayed);
    }

    public void refreshComplete() {
        if (state == State.RESET) {
            return;
        }
        dispatchState(State.COMPLETE);
        // With nothing shown, it resets at once; otherwise it scrolls back via resetRunnable after
        // 200 ms.
        if (currentOffset == 0) {
            dispatchState(State.RESET);
        } else {
            postDelayed(resetRunnable, 200);
        }

    }

    public void refreshReset() {
        dispatchState(State.RESET);
        // The state is already RESET, so the negative move back to 0 is undamped and does not
        // dispatch RESET a second time.
        movePull(-currentOffset);
    }

    private void cancelChildTouch() {
        if (lastEvent == null) {
            return;
        }
        // A copy is changed to CANCEL so the stored event is left intact; the copy is recycled
        // after use.
        MotionEvent cancelEvent = MotionEvent.obtain(lastEvent);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        // Goes through the superclass so the cancel reaches the children without passing this
        // view's own tracking.
        super.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private class AutoScroll implements Runnable {
        private Scroller scroller;
        /**
         * Selects setTargetOffsetTopAndBottom for startScroll or movePull for scrollTo on each
         * frame.
         */
        private boolean fromStartScroll;
        private int lastScrollY;

        public AutoScroll() {
            scroller = new Scroller(getContext());
        }

        private void stopScroll() {
            removeCallbacks(this);
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            lastScrollY = 0;
        }

        @Override
        public void run() {
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            if (!finish) {
                int curY = scroller.getCurrY();
                // Only the change since the last frame is applied: scrollTo starts at 0, so the
                // deltas add up to the full distance.
                int deltaY = curY - lastScrollY;
                lastScrollY = curY;
                if (fromStartScroll) {
                    setTargetOffsetTopAndBottom(deltaY);
                } else {
                    movePull(deltaY);
                }
                post(this);
                // Acts only while autoRefreshPending is set, which turns the auto refresh into
                // LOADING on the first frame.
                triggerPendingRefresh(false);
            } else {
                if (null != scrollOffsetListener) {
                    scrollOffsetListener.onOffsetListener(0, fromStartScroll, true);
                }
                stopScroll();
                triggerPendingRefresh(true);
            }
        }

        public void scrollTo(int to, int duration) {
            fromStartScroll = false;
            // The distance is taken from the current offset: from 450 to 0, the scroll is -450
            // over the given duration.
            int distance = to - currentOffset;
            stopScroll();
            if (distance == 0) {
                return;
            }
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            fromStartScroll = true;
            // Starting lastScrollY at startY makes the first delta relative to the current offset
            // that callers pass as startY.
            lastScrollY = startY;
            scroller.startScroll(startX, startY, dx, dy, duration);
            post(this);
        }
    }

    private void triggerPendingRefresh(boolean finish) {
        // After clearing the flag and starting the refresh, settleAfterRelease in LOADING pulls
        // the offset back to dragDistance only if it is already past it.
        if (autoRefreshPending) {
            if (!finish) {
                autoRefreshPending = false;
                dispatchState(State.LOADING);
                if (refreshListener != null) {
                    isLoading = true;
                    refreshListener.onRefresh();
                }
                settleAfterRelease();
            }
        }
    }

    public void setRefreshHeader(View header) {
        // The new header replaces the old one at index 1; one without layout params gets full
        // width and 100 dp height.
        if (header != null && header != this.header) {
            removeView(this.header);
            if (header.getLayoutParams() == null) {
                int height = dp2px(getContext(), 100);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
                header.setLayoutParams(layoutParams);
            }
            this.header = header;
            addView(header, 1);
        }
    }
    public void setRefreshBackgroundImage0(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(this.backgroundImage);
        } else {
            // An empty URL clears this image, while setRefreshBackgroundImage1 leaves its image
            // unchanged for an empty URL.
            this.backgroundImage.setImageBitmap(null);
        }
    }

    public void setRefreshBackgroundImage1(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(this.autoHeightBackgroundImage);
        }
    }

    public int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The + 0.5f rounds the result: 33 dp at density 1.5 is 49.5, which becomes 50 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setOnScrollOffsetListener(OnScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    public void setOnSurpriseListener(OnSurpriseListener surprisedListener) {
        this.surpriseListener = surprisedListener;
    }


    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnScrollOffsetListener {
        /**
         * setTargetOffsetTopAndBottom passes the applied offset with both flags false; the end of
         * an AutoScroll passes 0, fromStartScroll and true.
         */
        void onOffsetListener(int dy, boolean fromAuto, boolean isOffset);
    }

    public interface OnHeaderListener {
        void onPull();

        void onRelease();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
    
    public interface OnSurpriseListener {
    	void onSurprise();
    }
}
