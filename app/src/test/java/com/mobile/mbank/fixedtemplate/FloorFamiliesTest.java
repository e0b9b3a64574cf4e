package com.mobile.mbank.fixedtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateAdapter;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.adapter.TemplateBannerFlatAdapter;
import com.mobile.mbank.template.bannergrid.bannergrid.TemplateBannerGridAdapter;
import com.mobile.mbank.template.notice.adapter.two.TemplateNoticeTwoAdapter;
import com.mobile.mbank.template.product.adapter.slide.slidedg.TemplateProductSlideDGAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import app.scanner.StringTable;

/**
 * Floors rendered the way the home list renders them: rows handed to FixedTemplateAdapter, whose
 * factory picks the floor by its template name (the factory's own hidden keys, as tokens). The
 * data parsers' keys are hidden null fields, so floor data is keyed by null. The app's density here
 * is -1 dpi (DispUtility's lookup is a hidden name), which makes every dp size 0 px: floors are laid
 * out at 160 dpi, where a px size is the dp value the floor picks.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorFamiliesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Context mdpi = mdpi(context);

    private static Context mdpi(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        return context.createConfigurationContext(config);
    }

    @Before
    public void languageAsTheApplicationSetsIt() {
        MultiLanguageUtil.init(context);
    }

    private CommonViewHolder render(int nameId, JSONObject data) {
        JSONObject row = new JSONObject();
        row.put(StringTable.get(99684), StringTable.get(nameId));
        row.put(StringTable.get(99686), data);
        row.put(StringTable.get(99683), data);
        List<JSONObject> rows = new ArrayList<>();
        rows.add(row);
        FixedTemplateAdapter adapter = new FixedTemplateAdapter(mdpi);
        adapter.setDataList(rows);
        RecyclerView list = new RecyclerView(mdpi);
        list.setLayoutManager(new LinearLayoutManager(mdpi));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (CommonViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private static JSONObject nullKey(Object value) {
        JSONObject object = new JSONObject();
        object.put(null, value);
        return object;
    }

    private static Object floorOf(CommonViewHolder holder) {
        return holder.getConvertView().getTag();
    }

    @Test
    public void bannerFloorIsAPager() {
        CommonViewHolder holder = render(37976, nullKey("0"));
        assertTrue(floorOf(holder) instanceof TemplateBannerFlatAdapter);
        assertTrue(holder.getView(R.id.template_banner) instanceof BannerView);
    }

    @Test
    public void gridOnlyMenuFloorTakesTheShortHeader() {
        JSONObject data = nullKey(StringTable.get(60206));
        data.put(StringTable.get(60205), StringTable.get(60208));
        CommonViewHolder holder = render(37971, data);
        assertTrue(floorOf(holder) instanceof TemplateBannerGridAdapter);
        assertEquals(108, holder.getView(R.id.banner_grid_parent).getLayoutParams().height);
        assertEquals(20, holder.getView(R.id.grid_view).getPaddingTop());
    }

    @Test
    public void gridOnlyMenuFloorWithoutPaddingModeTakesTheDefaultHeader() {
        CommonViewHolder holder = render(37971, nullKey(StringTable.get(60206)));
        assertEquals(161 + WindowUtils.getStatusBarHeight(mdpi), holder.getView(R.id.banner_grid_parent).getLayoutParams().height);
    }

    @Test
    public void productSliderLayoutFollowsUiStyle() {
        RecyclerView slider = render(37977, nullKey(StringTable.get(22851))).getView(R.id.rv_template_finance_slide_list);
        RecyclerView grid = render(37977, nullKey("grid")).getView(R.id.rv_template_finance_slide_list);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) slider.getLayoutManager()).getOrientation());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void noticeFloorPutsTwoTitlesOnEachFlipperPage() {
        JSONArray notices = new JSONArray();
        notices.add(nullKey("rate change"));
        notices.add(nullKey("holiday hours"));
        CommonViewHolder holder = render(37974, nullKey(notices));
        ViewFlipper flipper = holder.getView(R.id.vf_news_3);
        assertTrue(floorOf(holder) instanceof TemplateNoticeTwoAdapter);
        assertEquals(1, flipper.getChildCount());
        assertEquals("rate change", ((TextView) flipper.getChildAt(0).findViewById(R.id.iv_template_news_item_desc_1)).getText().toString());
        assertEquals("holiday hours", ((TextView) flipper.getChildAt(0).findViewById(R.id.iv_template_news_item_desc_2)).getText().toString());
    }

    @Test
    public void noticeFloorWithoutATitleColourShowsItsTitlesInTheLayoutColour() {
        JSONArray notices = new JSONArray();
        notices.add(nullKey("rate change"));
        notices.add(nullKey("holiday hours"));
        ViewFlipper flipper = render(37974, nullKey(notices)).getView(R.id.vf_news_3);
        TextView title = flipper.getChildAt(0).findViewById(R.id.iv_template_news_item_desc_1);
        assertEquals(0xFF333333, title.getCurrentTextColor());
    }

    @Test
    public void noticeFloorBoundAgainKeepsOnePagePerTwoTitles() {
        JSONArray notices = new JSONArray();
        notices.add(nullKey("rate change"));
        notices.add(nullKey("holiday hours"));
        JSONObject data = nullKey(notices);
        CommonViewHolder holder = render(37974, data);
        ((FixedTemplateGroupAdapter) floorOf(holder)).onBindViewHolder(holder, data);
        assertEquals(1, ((ViewFlipper) holder.getView(R.id.vf_news_3)).getChildCount());
    }

    @Test
    public void oneLineNoticeFloorShowsAgainOnceItsListHasEntries() {
        CommonViewHolder holder = render(37973, nullKey(new JSONObject()));
        JSONArray notices = new JSONArray();
        notices.add(nullKey("rate change"));
        ((FixedTemplateGroupAdapter) floorOf(holder)).onBindViewHolder(holder, nullKey(nullKey(notices)));
        assertEquals(View.VISIBLE, holder.getView(R.id.rl_template_news_item_root_1).getVisibility());
    }

    /** Subscribes under the tag HandlerClick posts with (its token). */
    static class ClickEvents {
        String posted;

        @Subscriber(tag = "4082")
        void onPosted(String event) {
            posted = event;
        }
    }

    @Test
    public void loggedInNoticeClickOnAMarkedLinkIsPostedThroughHandlerClick() {
        JSONObject notice = nullKey("rate change");
        notice.put(StringTable.get(4077), "page" + StringTable.get(4080));
        JSONArray notices = new JSONArray();
        notices.add(notice);
        notices.add(nullKey("holiday hours"));
        ClickEvents events = new ClickEvents();
        EventBus.getDefault().register(events);
        AppCache.getInstance().setUserBean(new UserBean());
        try {
            ViewFlipper flipper = render(37974, nullKey(notices)).getView(R.id.vf_news_3);
            flipper.getChildAt(0).findViewById(R.id.ll_viewflipper_news_item_root_1).performClick();
        } finally {
            AppCache.getInstance().setUserBean(null);
            EventBus.getDefault().unregister(events);
        }
        assertEquals(StringTable.get(4081), events.posted);
    }

    @Test
    public void accountFloorPutAfterAFailedClassLookupFallsBackToTheDefaultFloor() {
        CommonViewHolder holder = render(38022, nullKey("0"));
        assertEquals("TemplateDefaultAdapter", floorOf(holder).getClass().getSimpleName());
    }
}
