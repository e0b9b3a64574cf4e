package com.mobile.mbank.template.hk.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.M;

/**
 * The tabbed product section bound again, as the home list does on a refresh: the same holder and
 * floor adapter get new data, and the row, shown in a window (a pager fills itself only there), is
 * laid out again. The tab keys are tokens; the data parser's product-list key is a hidden null
 * field, so each tab's products sit under the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class V3TemplateProductTabAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final V3TemplateProductTabAdapter adapter = new V3TemplateProductTabAdapter(context, "tab");

    private static JSONObject section(String... tabTitles) {
        JSONObject title = new JSONObject();
        title.put(M.b(66988), "Products");
        JSONArray tabs = new JSONArray();
        for (String tabTitle : tabTitles) {
            JSONObject tab = new JSONObject();
            tab.put(M.b(66990), tabTitle);
            tab.put(null, new JSONArray());
            tabs.add(tab);
        }
        JSONObject data = new JSONObject();
        data.put(M.b(66987), title);
        data.put(M.b(66989), tabs);
        return data;
    }

    private CommonViewHolder bindAndLayOut(CommonViewHolder holder, JSONObject data) {
        if (holder == null) {
            holder = adapter.onCreateViewHolder(new FrameLayout(context), data);
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(holder.getConvertView());
        }
        adapter.onBindViewHolder(holder, data);
        View row = holder.getConvertView();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return holder;
    }

    @Test
    public void refreshWithoutTabsTakesTheOldPagesAway() {
        CommonViewHolder holder = bindAndLayOut(null, section("Deposits", "Funds"));
        bindAndLayOut(holder, section());

        ViewPager pager = holder.getView(R.id.product_page);
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void refreshWithFewerTabsShowsTheNewTabs() {
        CommonViewHolder holder = bindAndLayOut(null, section("Deposits", "Funds", "Insurance"));
        bindAndLayOut(holder, section("Bonds"));

        TabLayout tabs = holder.getView(R.id.tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Bonds", tabs.getTabAt(0).getText().toString());
    }
}
