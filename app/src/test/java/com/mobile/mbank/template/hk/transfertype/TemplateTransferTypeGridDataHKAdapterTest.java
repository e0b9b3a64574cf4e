package com.mobile.mbank.template.hk.transfertype;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer-type grid fed the way its floor feeds it: the menus of the first data through
 * setDateList, then each bind's data through setData. The data parser's keys are hidden null
 * fields, so a menu's title sits under the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateTransferTypeGridDataHKAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject menu(String title) {
        JSONObject menu = new JSONObject();
        menu.put(null, title);
        return menu;
    }

    @Test
    public void refreshedDataShowsItsMenus() {
        MultiLanguageUtil.init(context);
        TemplateTransferTypeGridDataHKAdapter adapter = new TemplateTransferTypeGridDataHKAdapter(context, R.layout.template_transfer_type_item_hk);
        List<JSONObject> first = new ArrayList<>();
        first.add(menu("Local"));
        adapter.setDateList(first, true);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);

        JSONArray menus = new JSONArray();
        menus.add(menu("Overseas"));
        menus.add(menu("FPS"));
        JSONObject refreshed = new JSONObject();
        refreshed.put(null, menus);
        adapter.setData(refreshed);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);

        assertEquals(2, grid.getChildCount());
        assertEquals("FPS", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_tv)).getText().toString());
    }
}
