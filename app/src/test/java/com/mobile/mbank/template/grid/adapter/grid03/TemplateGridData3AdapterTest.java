package com.mobile.mbank.template.grid.adapter.grid03;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid03 cells as TemplateGrid03Adapter fills them: setDateList when the floor is built,
 * setData on each bind. The data parsers' keys are hidden null fields, so StyleInfoList is the null
 * key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateGridData3AdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject menu(String name) {
        JSONObject menu = new JSONObject();
        menu.put("name", name);
        return menu;
    }

    @Test
    public void rebindWithMoreMenusShowsEachOfThem() {
        TemplateGridData3Adapter adapter = new TemplateGridData3Adapter(context, R.layout.template_grid_item_033);
        List<JSONObject> built = new ArrayList<>();
        built.add(menu("transfer"));
        adapter.setDateList(built, true);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);

        JSONArray menus = new JSONArray();
        menus.add(menu("transfer"));
        menus.add(menu("deposit"));
        JSONObject floor = new JSONObject();
        floor.put(null, menus);
        adapter.setData(floor);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);

        List<Object> tapped = new ArrayList<>();
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        grid.getChildAt(1).findViewById(R.id.rl_template_grid_item_03_parent).performClick();
        assertEquals("deposit", ((JSONObject) tapped.get(0)).getString("name"));
    }
}
