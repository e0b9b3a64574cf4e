/*
 * Renders the bill template: a title with an arrow icon, then either a swipeable pager with one
 * card per bill or, when the payBills array is empty, a single placeholder image. initViews caches
 * the views and installs the click and page-change listeners. bindData then fills the texts,
 * builds a page view per bill, sets a fresh MyPagerAdapter and rebuilds the indicator dots.
 * hasBills, billViews, indicatorDots and currentPosition are shared between bindData and the
 * listeners, which read them when an event fires. Each tap ends in HandlerClick.push with an
 * action object taken from the template JSON.
 */
package com.mobile.mbank.template.custom.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateMyBillAdapter extends FixedTemplateGroupAdapter {
    private TextView billTitleView;
    private ImageView arrowImage;
    private ImageView bannerImage;
    private ViewPager billsBanner;
    private RelativeLayout accountParent;
    private String billBgUrl;
    /**
     * Written by bindData and read when the header is tapped, so the tap goes to the bill action
     * only while bills are shown.
     */
    private boolean hasBills;
    private MyPagerAdapter pagerAdapter;
    /**
     * Page views of the current pager, in the same order as the payBills array.
     */
    private List<View> billViews;
    private LinearLayout indicatorContainer;
    /**
     * Index 0 is the unselected dot image, index 1 the selected one.
     */
    private final int[] indicatorDrawables = new int[]{R.drawable.template_bills_indicator_normal, R.drawable.template_bills_indicator_selected}; // 指示点图片
    /**
     * One dot per page, in page order, rebuilt by updateIndicator on each bind that has two or
     * more bills.
     */
    private final ArrayList<ImageView> indicatorDots = new ArrayList<>();
    /**
     * Last selected pager page. It is reset to the first page whenever a new pager adapter is set.
     */
    private int currentPosition = 0;

    public TemplateMyBillAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject obj) {
        return R.layout.template_account_bill;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject obj) {
        accountParent = holder.getView(R.id.template_account_parent);
        arrowImage = holder.getView(R.id.iv_right_arrow);
        billTitleView = holder.getView(R.id.tv_my_bill);
        billsBanner = holder.getView(R.id.bills_banner);
        indicatorContainer = holder.getView(R.id.banner_indicator_container);
        bannerImage = holder.getView(R.id.iv_card_banner);
        // These listeners capture the obj passed to initViews, so taps push actions from that
        // object even if bindData later binds different data.
        bannerImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, obj.getJSONObject(DataParser.Parent.noPayBillImageAction));
            }
        });
        accountParent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (hasBills) {
                    HandlerClick.push(context, obj.getJSONObject(DataParser.Parent.action));
                } else {
                    HandlerClick.push(context, obj.getJSONObject(DataParser.Parent.noPayBillImageAction));
                }
            }
        });
        billsBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Pages run from 0 to count-1 with no looping, so the modulo leaves the index
                // unchanged; e.g. with 3 bills, selecting page 2 gives 2 % 3 = 2, and only dot 2
                // shows the selected image.
                int realPosition = currentPosition % indicatorDots.size();
                // The loop index addresses both billViews and indicatorDots, which bindData builds
                // from the same bill list.
                for (int i = 0; i < billViews.size(); i++) {
                    if (i == realPosition) {
                        indicatorDots.get(i).setImageResource(indicatorDrawables[1]);
                    } else {
                        indicatorDots.get(i).setImageResource(indicatorDrawables[0]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject obj) {
        billTitleView.setText(obj.getString(DataParser.Parent.accountTitle));
        // billDesc must be present here; its rightArrow URL is loaded into the arrow icon in both
        // branches.
        ImageUtil.loadImage(arrowImage, StringTable.get(69556), obj.getJSONObject(DataParser.Parent.billDesc).getString(DataParser.BillDesc.rightArrow));
        JSONArray billArray = obj.getJSONArray(DataParser.Parent.payBills);
        // payBills must be present; an empty array selects the placeholder branch below.
        if (billArray.size() > 0) {
            hasBills = true;
            billsBanner.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
            billBgUrl = obj.getJSONObject(DataParser.Parent.billDesc).getString(DataParser.BillDesc.billBg);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < billArray.size(); i++) {
                list.add(billArray.getJSONObject(i));
            }
            billViews = createBillViews(list);
            // Every page shares the template-level action object, so tapping any bill pushes the
            // same action.
            pagerAdapter = new MyPagerAdapter<>(billViews, obj.getJSONObject(DataParser.Parent.action));
            billsBanner.setAdapter(pagerAdapter);
            currentPosition = 0;
            // Dots appear only for two or more bills; e.g. one bill hides the container, while
            // three bills give three dots with the first one selected.
            if (list.size() > 1) {
                indicatorContainer.setVisibility(View.VISIBLE);
                updateIndicator(list.size());
            } else {
                indicatorContainer.setVisibility(View.GONE);
            }
        } else {
            // No bills: the pager and dots are hidden and the placeholder image is shown, which
            // pushes noPayBillImageAction when tapped.
            hasBills = false;
            billsBanner.setVisibility(View.GONE);
            indicatorContainer.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setContentDescription(StringTable.get(69557));
            ImageUtil.loadImage(bannerImage, StringTable.get(69556), obj.getString(DataParser.Parent.noPayBillImage));
        }
    }

    private List<View> createBillViews(List<JSONObject> data) {
        List<View> billViews = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            final JSONObject obj = data.get(i);
            // Inflated without a parent; the view is attached to the pager only when
            // instantiateItem adds it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.template_bills_item_padding, null);
            RelativeLayout parent = (RelativeLayout) itemView.findViewById(R.id.template_bill_parent);
            TextView bankAccount = (TextView) itemView.findViewById(R.id.tv_bank_account);
            TextView amountTextView = (TextView) itemView.findViewById(R.id.tv_amount);
            TextView dateTextView = (TextView) itemView.findViewById(R.id.tv_date_desc);
            TextView minAmountTextView = (TextView) itemView.findViewById(R.id.tv_min_amount);
            // This clickable layout takes taps inside its bounds and passes them on to the page
            // listener set in instantiateItem.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.performClick();
                }
            });
            // Each card gets the same background drawable; the texts come from the bill's PayBills
            // keys.
            parent.setBackgroundResource(R.drawable.ic_my_bill_bg);
            bankAccount.setText(obj.getString(DataParser.PayBills.accountNo));
            amountTextView.setText(obj.getString(DataParser.PayBills.billAmount));
            dateTextView.setText(obj.getString(DataParser.PayBills.billDate));
            minAmountTextView.setText(obj.getString(DataParser.PayBills.minAmount));
            billViews.add(itemView);
        }
        return billViews;
    }

    /**
     * Items are cast to View, so T must be a View type. Each page view is its own key object,
     * which is why isViewFromObject compares by identity and destroyItem can remove by position.
     */
    private class MyPagerAdapter<T> extends PagerAdapter {
        private final List<T> items;
        private final JSONObject action;

        public MyPagerAdapter(List<T> items, JSONObject action) {
            this.items = items;
            this.action = action;
        }

        /**
         * Adds the page view to the container and sets its click listener each time the page is
         * instantiated, replacing any earlier listener, so taps forwarded from the inner layout
         * push this adapter's action.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 将View添加到ViewPager中
            container.addView((View) items.get(position));
            ((View) items.get(position)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerClick.push(context, action);
                }
            });
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) items.get(position));
        }

        @Override
        public int getCount() {
            // No extra pages are added for looping, so positions stay within the bill count.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncation; e.g. 4 dp at density 3 gives 12.5,
     * which the cast turns into 12.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 更新指示点
    private void updateIndicator(int billsCount) {
        // Clearing first keeps dots from piling up when bindData runs again with new data.
        indicatorContainer.removeAllViews();
        indicatorDots.clear();

        for (int i = 0; i < billsCount; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels, 6 on each side, so neighbouring dots sit 12 px apart.
            params.setMargins(6, 0, 6, 0);
            dot.setLayoutParams(params);

            // bindData resets currentPosition to the first page before this runs.
            if (i == currentPosition) {
                dot.setImageResource(indicatorDrawables[1]);
            } else {
                dot.setImageResource(indicatorDrawables[0]);
            }

            // Dots are added in page order, matching the index that onPageSelected uses.
            indicatorDots.add(dot);
            indicatorContainer.addView(dot);
        }
    }

    //获取模板名称
    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
