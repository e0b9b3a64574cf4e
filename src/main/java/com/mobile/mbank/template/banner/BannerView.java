package com.mobile.mbank.template.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a ViewPager whose pages the holders from an MZHolderCreator make and bind, with a
 * row of dot or line indicators along the bottom and, when it may loop, a timed page turn.
 */
public class BannerView extends RelativeLayout {
    public enum IndicatorStyle { DOTS, LINE }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final int DELAY = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<Object> pages = new ArrayList<>();
    private MZHolderCreator creator;
    private BannerPageClickListener clickListener;
    private IndicatorStyle indicatorStyle = IndicatorStyle.DOTS;
    private int selectedColor = Color.WHITE;
    private int normalColor = Color.parseColor("#80FFFFFF");
    private int normalRes;
    private int selectedRes;
    private boolean canLoop = true;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(150)));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_BOTTOM, viewPager.getId());
        lp.bottomMargin = dip2px(8);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    public int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the pages, in dp. */
    public void setBannerHeight(float heightDp) {
        viewPager.getLayoutParams().height = dip2px(heightDp);
        viewPager.requestLayout();
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.clickListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorStyle(IndicatorStyle style) {
        this.indicatorStyle = style;
        updateIndicators(viewPager.getCurrentItem());
    }

    /** Colour of the selected indicator, as "#RRGGBB"; a value that is no colour keeps the old one. */
    public void setIndicatorColor(String color) {
        selectedColor = parseColor(color, selectedColor);
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorNormalColor(String color) {
        normalColor = parseColor(color, normalColor);
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorRes(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        indicatorLayout.setPadding(left, top, right, bottom);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public <T> void setPages(List<T> datas, MZHolderCreator creator) {
        this.creator = creator;
        pages.clear();
        if (datas != null) {
            pages.addAll(datas);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            indicatorLayout.addView(new ImageView(getContext()));
        }
        updateIndicators(0);
    }

    /** Starts turning the pages every three seconds when it may loop and has more than one page. */
    public void start() {
        removeCallbacks(turnPage);
        if (canLoop && pages.size() > 1) {
            postDelayed(turnPage, DELAY);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            boolean selected = i == current;
            if (normalRes != 0 && selectedRes != 0) {
                dot.setImageResource(selected ? selectedRes : normalRes);
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(selected ? selectedColor : normalColor);
                if (indicatorStyle == IndicatorStyle.DOTS) {
                    shape.setShape(GradientDrawable.OVAL);
                    shape.setSize(dip2px(6), dip2px(6));
                } else {
                    shape.setSize(dip2px(selected ? 14 : 8), dip2px(2));
                }
                dot.setImageDrawable(shape);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = dip2px(3);
            dot.setLayoutParams(lp);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            MZViewHolder holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
