/*
 * Builds a floating performance card in code: a vertical panel with a rounded background holding a
 * title, a divider line and a RecyclerView backed by PerformanceViewAdapter. It also supplies
 * layout params that pin the card near the top right of the screen. createView must run before
 * setItems or updateItems, because the adapter is created inside buildLayout and replaced on each
 * call. Card and screen widths are computed once when the class loads and used to set the card's
 * left margin. The panel blocks touches from reaching its children and does not consume them
 * itself.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.util.List;

import test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean.DisplayItemInfo;
import test.tinyapp.alipay.com.testlibrary.util.ScreenUtil;

/**
 * 为性能面板提供视图的提供者类。
 */
@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public class PerformanceViewProvider {

    private static int offsetPx;

    /**
     * 200dp converted to pixels once at class load; the screen width below is fixed at the same
     * time, so a later rotation or resize is not reflected.
     */
    private static int cardWidthPx;

    private static int screenWidthPx;

    private PerformanceViewAdapter adapter;

    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
    private static final class InterceptLinearLayout extends LinearLayout {
        @Override
        public final boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning true takes every touch event away from the children, so the RecyclerView
            // inside never scrolls or receives taps.
            return true;
        }

        public InterceptLinearLayout(Context context) {
            super(context);
        }
    }

    static {
        // Runs first during class initialization, before any StringTable.get call made by this
        // class.
        StringTable.register(PerformanceViewProvider.class, 3416);

        cardWidthPx = ScreenUtil.dpToPx(200);

        screenWidthPx = ScreenUtil.getScreenWidth();
    }

    private static TextView createTitleView(Context context) {
        TextView textView = new TextView(context);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp margin on all sides; the text size of 18 below is in sp.
        int textMargin = ScreenUtil.dpToPx(10);
        textParams.setMargins(textMargin, textMargin, textMargin, textMargin);

        textView.setLayoutParams(textParams);
        textView.setTextSize(18);
        textView.setText(StringTable.get(83525));
        textView.setTextColor(Color.parseColor(StringTable.get(83526)));

        return textView;
    }

    private static View createDividerView(Context context) {
        View divider = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtil.dpToPx(10);
        lineParams.setMargins(margin, 0, margin, margin);
        // Height is forced to one pixel after WRAP_CONTENT, giving a hairline; the top margin is 0
        // and the title's own bottom margin separates the two.
        lineParams.height = 1;
        divider.setLayoutParams(lineParams);
        divider.setBackgroundColor(Color.parseColor(StringTable.get(83527)));

        return divider;
    }

    private static int getStatusBarHeight(Activity activity) {
        try {
            // Title bar height plus the top of the visible window frame
            float titleHeight = activity.getResources().getDimension(R.dimen.h5_title_height);

            Rect outRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            // The int cast truncates the title height, so 48.75 plus a frame top of 72 gives 120.
            return (int) titleHeight + outRect.top;
        } catch (Throwable e) {
            H5Log.e(StringTable.get(83523), StringTable.get(83522) + e);
            // Fallback: 73dp
            return H5DimensionUtil.dip2px(H5Utils.getContext(), 1.0F) * 73;
        }
    }

    private LinearLayout buildLayout(Context context) {
        // A new adapter is created on every call, so setItems and updateItems only reach the most
        // recently built view.
        adapter = new PerformanceViewAdapter(context);

        LinearLayout linearLayout = new InterceptLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the left corners are rounded by 16px and the right edge stays square.
        RoundRectShape rectShape = new RoundRectShape(new float[]{16f, 16f, 0f, 0f, 0f, 0f, 16f, 16f}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor(StringTable.get(83524)));
        linearLayout.setBackground(shapeDrawable);
        // With the panel not clickable and the listener returning false, the panel's own touch
        // handling does not consume events either, so they pass back to its parent.
        linearLayout.setClickable(false);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        linearLayout.addView(createTitleView(context));
        linearLayout.addView(createDividerView(context));

        // Starts empty: with a null list the adapter reports zero rows.
        adapter.setItems(null);
        linearLayout.addView(createRecyclerView(context, adapter));

        return linearLayout;
    }

    private static RecyclerView createRecyclerView(Context context, PerformanceViewAdapter adapter) {
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtil.dpToPx(10);
        // Left and bottom margins are 10dp and the right margin is 0; the row decoration adds
        // spacing on the right of each row.
        recyclerParams.setMargins(margin, 0, 0, margin);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // 设置item的间距
        recyclerView.addItemDecoration(new PerformanceViewAdapter.SpaceItemDecoration(ScreenUtil.dpToPx(5)));

        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    public final LinearLayout createView(Context context) {
        return buildLayout(context);
    }

    public final void updateItems(@NonNull List<DisplayItemInfo> items) {
        // Needs createView to have run first, since adapter is null until buildLayout creates it.
        adapter.updateItems(items);
    }

    public final PerformanceViewProvider setItems(@NonNull List<DisplayItemInfo> items) {
        // Sets data without a refresh; it has the same precondition as updateItems.
        adapter.setItems(items);
        return this;
    }

    public static ViewGroup.LayoutParams createCornerLayoutParams(Activity activity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With TOP|END gravity the card sits at the top right, and a left margin of screen width
        // minus card width limits its width (e.g. 1080 - 600 = 480 at 3 px per dp); the top margin
        // clears the title bar.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.setMargins(screenWidthPx - cardWidthPx, getStatusBarHeight(activity), 0, 0);
        return layoutParams;
    }
}
