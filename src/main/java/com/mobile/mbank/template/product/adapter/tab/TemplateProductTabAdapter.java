/*
 * Shows a product template block as a sliding tab strip above a ViewPager, with one vertical
 * RecyclerView page per tab. initViews caches the tab strip, pager and corner icon from the holder
 * and sets the icon to push the block's right-hand action. bindData then rebuilds the titles,
 * pages and per-tab product adapters from the block's tabs array and hands the pages to the pager.
 * The inner pager adapter reads the shared pageViews and tabTitles fields, so both are filled
 * before the pager is set. The tab selection callbacks only log the position.
 */
package com.mobile.mbank.template.product.adapter.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.product.adapter.tab.tabLayout.SlidingTabLayout;
import com.mobile.mbank.template.product.adapter.tab.tabLayout.listener.OnTabSelectListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public
class TemplateProductTabAdapter extends FixedTemplateGroupAdapter implements OnTabSelectListener {
    private ImageView moreIcon;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private final ArrayList<View> pageViews = new ArrayList();
    private String[] tabTitles;
    private MyPagerAdapter pagerAdapter;
    /**
     * Each bindData pass appends one value per tab: the tab's product count times 80, so 3
     * products give 240.
     */
    private final ArrayList<Integer> tabHeights = new ArrayList();
    /**
     * Holds only tabs whose style matched a known layout, so its indices can fall out of line with
     * pageViews when a tab is skipped.
     */
    private final List<TemplateProductDataAdapter> productAdapters = new ArrayList();

    public TemplateProductTabAdapter(Context context, String templateId) {
        super(context, templateId);
    }

    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds; for example, 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px(float dpValue) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject object) {
        this.tabLayout = (SlidingTabLayout) holder.getView(R.id.product_tab);
        this.viewPager = (ViewPager) holder.getView(R.id.product_page);
        this.moreIcon = (ImageView) holder.getView(R.id.more_iv);
        this.moreIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The action is read from the captured block object at tap time, so a block
                // without rightAction makes the tap do nothing.
                if (object.getJSONObject(DataParser.Parent.rightAction) == null) {
                    return;
                }

                HandlerClick.push(TemplateProductTabAdapter.this.context, object.getJSONObject(DataParser.Parent.rightAction));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        ImageUtil.loadImage(this.moreIcon, StringTable.get(98157), object.getString(DataParser.Parent.rightImageUrl));
        // The tabs array must be present; the title array gets one slot per tab, which keeps it
        // the same length as pageViews.
        this.tabTitles = new String[object.getJSONArray(DataParser.Parent.tabs).size()];
        // Both lists are cleared so a repeated bind replaces the earlier pages instead of adding
        // to them.
        this.pageViews.clear();
        this.productAdapters.clear();

        for (int i = 0; i < object.getJSONArray(DataParser.Parent.tabs).size(); ++i) {
            this.tabTitles[i] = object.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.title);
            List<JSONObject> list = new ArrayList();
            JSONArray jsonArray = object.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getJSONArray(DataParser.Tabs.productList);

            for (int j = 0; j < jsonArray.size(); ++j) {
                list.add(jsonArray.getJSONObject(j));
            }

            // Inflated with no parent because the pager adapter attaches the view to its container
            // later.
            View page = LayoutInflater.from(this.context).inflate(R.layout.layout_product_tab_item, null, false);
            RecyclerView recyclerView = (RecyclerView) page.findViewById(R.id.rv_product_tab_item);
            recyclerView.setBackgroundColor(Color.parseColor(StringTable.get(98158)));
            LinearLayoutManager manager = new LinearLayoutManager(this.context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // The first product's style decides the item layout of the whole tab
            String productStyle = list.isEmpty() ? null : list.get(0).getString(DataParser.ProductList.productStyle);
            TemplateProductDataAdapter adapter = null;
            // The matched style picks the item layout, and two styles share the financial layout;
            // an empty tab or an unknown style leaves adapter null.
            if (StringTable.get(98159).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_deposit_item, productStyle);
            } else if (StringTable.get(98160).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_financial_item, productStyle);
            } else if (StringTable.get(98161).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_fund_item, productStyle);
            } else if (StringTable.get(98162).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_insurance_item, productStyle);
            } else if (StringTable.get(98163).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_financial_item, productStyle);
            } else if (StringTable.get(98164).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_big_deposit_item, productStyle);
            } else if (StringTable.get(98165).equals(productStyle)) {
                adapter = new TemplateProductDataAdapter(this.context, R.layout.template_product_construct_deposit_item, productStyle);
            }

            // The page is kept even when no adapter is set, so each title still has a page and tab
            // positions stay aligned.
            this.pageViews.add(page);
            this.tabHeights.add((list.size() * 80));
            if (adapter == null) {
                continue;
            }

            adapter.setDateList(list, true);
            recyclerView.setAdapter(adapter);
            this.productAdapters.add(adapter);
            // A tapped product pushes its own action together with its actionContext object.
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item) {
                    JSONObject obj = (JSONObject) item;
                    HandlerClick.push(TemplateProductTabAdapter.this.context, obj.getJSONObject(DataParser.ProductList.action), obj.getJSONObject(DataParser.ProductList.actionContext));
                }
            });
        }

        // With no tabs, a pager that had pages before is given an empty adapter.
        if ((this.pageViews != null && this.pageViews.size() > 0) || this.pagerAdapter != null) {
            // A fresh adapter is built on each bind, and setting the offscreen limit to the page
            // count keeps every page attached instead of destroying and re-adding it.
            this.pagerAdapter = new MyPagerAdapter(this.pageViews);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setOffscreenPageLimit(this.pageViews.size());
        }

        // The tab strip is rebound after the pager gets its adapter, and this class registers as
        // its listener.
        this.tabLayout.setViewPager(this.viewPager);
        this.tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_product_tab;
    }

    public List<String> getTemplateNames() {
        return null;
    }

    public void onTabSelect(int position) {
        String positionText = String.valueOf(position);
        // Only logs the selected position; no page or data changes here.
        Log.e(StringTable.get(98167), positionText);
    }

    public void onTabReselect(int position) {
        String positionText = String.valueOf(position);
        // Logs the reselected position under a different tag than selection.
        Log.e(StringTable.get(98166), positionText);
    }

    /**
     * Pages are prebuilt views. instantiateItem adds the view itself and returns it as the page
     * key, which is why isViewFromObject can compare by identity.
     */
    private class MyPagerAdapter<T> extends PagerAdapter {
        private final List<T> pages;

        public MyPagerAdapter(List<T> pages) {
            this.pages = pages;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView((View) this.pages.get(position));
            return this.pages.get(position);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            // Counts the outer pageViews list, which is the same list passed in as pages from
            // bindData.
            return TemplateProductTabAdapter.this.pageViews.size();
        }

        public CharSequence getPageTitle(int position) {
            // The index is in range because tabTitles and pageViews are both filled once per tab
            // in the same loop.
            return TemplateProductTabAdapter.this.tabTitles[position];
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
