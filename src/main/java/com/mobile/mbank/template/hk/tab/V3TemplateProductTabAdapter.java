/*
 * Builds a titled tab strip whose pages are vertical product lists. bindData reads a JSON array of
 * tabs. For each entry it takes a tab title and inflates a page holding a RecyclerView with a
 * V3TemplateProductTabItemAdapter over that tab's product list, then records the page and its
 * adapter. The collected pages go to an inner PagerAdapter on the AutoHeightViewPager, and
 * TabLayout.setupWithViewPager builds the tabs from the adapter's page titles. One tab-selection
 * listener bolds the label of the chosen tab and restores the normal typeface on the tab being
 * left.
 */
package com.mobile.mbank.template.hk.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.product.adapter.tab.DataParser;
import com.mobile.mbank.template.product.adapter.tab.tabLayout.widget.AutoHeightViewPager;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateProductTabAdapter extends FixedTemplateGroupAdapter {


    TextView titleView;
    TabLayout tabLayout;
    AutoHeightViewPager viewPager;

    private MyPagerAdapter pagerAdapter;
    /**
     * pageViews and tabTitles are read by index in MyPagerAdapter, so page i and title i must come
     * from the same tab entry.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    private final List<V3TemplateProductTabItemAdapter> itemAdapters = new ArrayList<>();
    private String[] tabTitles;
    /**
     * Kept so the next bind can remove the listener it added before adding a fresh one; without
     * this, each rebind would stack another listener.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public V3TemplateProductTabAdapter(Context context, String parentTemplateId) {
        super(context, parentTemplateId);
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject object) throws Exception {
        titleView = (TextView) viewHolder.getView(R.id.tv_title);
        tabLayout = (TabLayout) viewHolder.getView(R.id.tab);
        viewPager = viewHolder.getView(R.id.product_page);
    }


    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject object) throws Exception {
        titleView.setText(object.getJSONObject(M.b(66987)).getString(M.b(66988)));
        // Sized from the tab array before the loop fills it, so tabTitles has exactly one slot per
        // page added below.
        tabTitles = new String[object.getJSONArray(M.b(66989)).size()];
        // Clearing lets a rebind start from no pages; any pager adapter already installed holds
        // this same list object.
        pageViews.clear();
        itemAdapters.clear();
        for (int i = 0; i < object.getJSONArray(M.b(66989)).size(); i++) {
            tabTitles[i] = object.getJSONArray(M.b(66989)).getJSONObject(i).getString(M.b(66990));
            List<JSONObject> dataList = new ArrayList<>();
            JSONArray list = object.getJSONArray(M.b(66989)).getJSONObject(i).getJSONArray(DataParser.Tabs.productList);
            for (int j = 0; j < list.size(); j++) {
                dataList.add(list.getJSONObject(j));
            }
            // Inflated with no parent; the page is attached only when the pager adds it in
            // instantiateItem.
            final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_product_tab_item, null, false);
            RecyclerView rvItem = itemView.findViewById(R.id.rv_product_tab_item);
            rvItem.setBackgroundColor(Color.TRANSPARENT);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvItem.setLayoutManager(layoutManager);
            rvItem.setItemAnimator(new DefaultItemAnimator());
            rvItem.setHasFixedSize(true);
            V3TemplateProductTabItemAdapter adapter = new V3TemplateProductTabItemAdapter(context, R.layout.v3_template_product_tab_item);
            adapter.setDateList(dataList, true);
            rvItem.setAdapter(adapter);
            itemAdapters.add(adapter);
            pageViews.add(itemView);
            // Set after setAdapter, which still works because the item adapter reads its listener
            // field at the moment of a click.
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object item) {
                    JSONObject json = (JSONObject) item;
                    HandlerClick.push(context, json.getJSONObject(M.b(35278)), json.getJSONObject(DataParser.ProductList.actionContext));
                }
            });

        }
        // A full adapter is installed when at least one tab exists. With no tabs, an adapter from
        // an earlier bind is replaced by an empty one.
        if ((pageViews != null && pageViews.size() > 0) || pagerAdapter != null){
            pagerAdapter = new MyPagerAdapter<>(pageViews);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page within reach of the current one, so
            // the pager does not call destroyItem on them while swiping.
            viewPager.setOffscreenPageLimit(pageViews.size());
        }

        // Called after the adapter is set, so the tabs are created from the adapter's getPageTitle
        // values.
        tabLayout.setupWithViewPager(viewPager);
        //默认加载首选项选中状态加粗
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            // Reaches into the TabLayout's own children: its first child holds one view per tab,
            // and the second child of that tab view is taken as the label. A different tab view
            // structure would make these casts fail.
            LinearLayout tabView = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
            TextView textView = (TextView) tabView.getChildAt(1);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Removes the listener from the previous bind so only one listener ever styles the tabs.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearLayout tabView = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                TextView textView = (TextView) tabView.getChildAt(1);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabView = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                TextView textView = (TextView) tabView.getChildAt(1);
                textView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.v3_template_product_tab;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 7 dp at density 1.5 gives 10.5
     * + 0.5 = 11.0, stored as 11.
     */
    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Hands the prebuilt page views to the ViewPager and takes its titles from tabTitles. getCount
     * reads the outer pageViews list, which is the same list object passed in as pages.
     */
    private class MyPagerAdapter<T> extends PagerAdapter {
        private final List<T> pages;

        public MyPagerAdapter(List<T> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view doubles as the page key, which is why isViewFromObject can compare
            // by identity.
            container.addView((View) pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so instantiateItem can
            // add the same view again later.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
