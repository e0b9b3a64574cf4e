package com.mobile.mbank.template;

import static org.junit.Assert.assertEquals;
import static com.mobile.mbank.template.TitleAndLayoutFloorsTest.nullKey;
import static com.mobile.mbank.template.TitleAndLayoutFloorsTest.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.custom.ftools.TemplateTools01DataAdapter;
import com.mobile.mbank.template.custom.hotevent.HotEventAdapter;
import com.mobile.mbank.template.custom.specialservice.SpecialServiceAdapter;
import com.mobile.mbank.template.grid.adapter.grid02.TemplateGridDataAdapter;
import com.mobile.mbank.template.grid.adapter.grid03.TemplateGridData3Adapter;
import com.mobile.mbank.template.hk.menugrid.TemplateGridDataHKAdapter;
import com.mobile.mbank.template.hk.transfertype.TemplateTransferTypeGridDataHKAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImageTextLeftRightAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImageTextLeftRightNewAdapter;
import com.mobile.mbank.template.slide.TemplateImgBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The item lists inside floors, fed the way their floors feed them: the first data through
 * setDateList when the floor is built, then each bind's data through setData. The data parsers'
 * keys are hidden null fields, so every list (and a transfer menu's title) sits under the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorItemListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> tapped = new ArrayList<>();

    /** Builds the list with first, binds it with setData and lays it out. */
    private RecyclerView rebind(BaseRecyclerViewAdapter adapter, RecyclerView.LayoutManager layout, JSONObject first, Runnable setData) {
        List<JSONObject> built = new ArrayList<>();
        built.add(first);
        adapter.setDateList(built, true);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        setData.run();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static JSONObject named(String name) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        return item;
    }

    private static JSONArray array(Object... items) {
        return new JSONArray().fluentAddAll(Arrays.asList(items));
    }

    private String tapIn(RecyclerView list, int position, int viewId) {
        list.getChildAt(position).findViewById(viewId).performClick();
        return ((JSONObject) tapped.get(0)).getString("name");
    }

    @Test
    public void hotEventsReboundTapTheNewEvent() {
        HotEventAdapter adapter = new HotEventAdapter(context, R.layout.rv_item_hot_event, false);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView list = rebind(adapter, new LinearLayoutManager(context), named("transfer"),
                () -> adapter.setData(nullKey(nullKey(array(named("deposit"))))));
        assertEquals("deposit", tapIn(list, 0, R.id.rl_hot_event));
    }

    @Test
    public void specialServicesReboundTapTheNewService() {
        SpecialServiceAdapter adapter = new SpecialServiceAdapter(context, R.layout.rv_item_special_service);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView list = rebind(adapter, new LinearLayoutManager(context), named("transfer"),
                () -> adapter.setData(nullKey(nullKey(array(named("deposit"))))));
        assertEquals("deposit", tapIn(list, 0, R.id.rl_special_service));
    }

    @Test
    public void toolCardsReboundTapTheNewTool() {
        TemplateTools01DataAdapter adapter = new TemplateTools01DataAdapter(context, R.layout.template_tools_item_01);
        adapter.setmItemClickListener((view, item) -> tapped.add(item));
        RecyclerView list = rebind(adapter, new LinearLayoutManager(context), named("transfer"),
                () -> adapter.setData(nullKey(array(named("deposit")))));
        assertEquals("deposit", tapIn(list, 0, R.id.card_view_parent));
    }

    @Test
    public void grid02CellsReboundTapTheNewCell() {
        TemplateGridDataAdapter adapter = new TemplateGridDataAdapter(context, R.layout.template_grid_item_02);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView grid = rebind(adapter, new GridLayoutManager(context, 4), named("transfer"),
                () -> adapter.setData(nullKey(array(named("deposit")))));
        assertEquals("deposit", tapIn(grid, 0, R.id.rl_template_grid_item_02_parent));
    }

    @Test
    public void hkMenuGridReboundTapsTheNewMenu() {
        TemplateGridDataHKAdapter adapter = new TemplateGridDataHKAdapter(context, R.layout.template_menugrid_item_hk);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView grid = rebind(adapter, new GridLayoutManager(context, 4), named("transfer"),
                () -> adapter.setData(nullKey(array(named("deposit")))));
        assertEquals("deposit", tapIn(grid, 0, R.id.rl_template_menugrid_item_parent));
    }

    @Test
    public void grid03CellsReboundWithMoreMenusShowEachOfThem() {
        TemplateGridData3Adapter adapter = new TemplateGridData3Adapter(context, R.layout.template_grid_item_033);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView grid = rebind(adapter, new GridLayoutManager(context, 3), named("transfer"),
                () -> adapter.setData(nullKey(array(named("transfer"), named("deposit")))));
        assertEquals("deposit", tapIn(grid, 1, R.id.rl_template_grid_item_03_parent));
    }

    @Test
    public void transferTypeGridReboundShowsTheNewMenus() {
        MultiLanguageUtil.init(context);
        TemplateTransferTypeGridDataHKAdapter adapter = new TemplateTransferTypeGridDataHKAdapter(context, R.layout.template_transfer_type_item_hk);
        RecyclerView grid = rebind(adapter, new GridLayoutManager(context, 3), nullKey("Local"),
                () -> adapter.setData(nullKey(array(nullKey("Overseas"), nullKey("FPS")))));
        assertEquals(2, grid.getChildCount());
        assertEquals("FPS", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_tv)).getText().toString());
    }

    @Test
    public void slideImagesReboundTapTheNewImage() {
        TemplateImgBaseAdapter adapter = new TemplateImgBaseAdapter(context, R.layout.template_image_slide_2_item, false);
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        RecyclerView list = rebind(adapter, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), named("transfer"),
                () -> adapter.setData("slide", nullKey(array(named("deposit")))));
        assertEquals("deposit", tapIn(list, 0, R.id.rl_template_img_item_root));
    }

    /** Row styles sit under the same null key as the list, so the rows are counted, not bound. */
    @Test
    public void imageTextFloorReboundWithMoreEntriesListsEachOfThem() {
        assertReboundListsEachEntry(new TemplateImageTextLeftRightAdapter(context, "imgtext"));
    }

    @Test
    public void horizontalImageTextFloorReboundWithMoreEntriesListsEachOfThem() {
        assertReboundListsEachEntry(new TemplateImageTextLeftRightNewAdapter(context, "imgtext"));
    }

    private static void assertReboundListsEachEntry(FixedTemplateGroupAdapter floor) {
        CommonViewHolder holder = render(floor, nullKey(array(named("transfer"))));
        floor.onBindViewHolder(holder, nullKey(array(named("transfer"), named("deposit"))));
        assertEquals(2, ((RecyclerView) holder.getView(R.id.rv_template_img_text_item_list)).getAdapter().getItemCount());
    }
}
