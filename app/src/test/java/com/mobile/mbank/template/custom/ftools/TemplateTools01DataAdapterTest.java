package com.mobile.mbank.template.custom.ftools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
 * The tool cards as TemplateTools01Adapter fills them: setDateList when the floor is built,
 * setData on each bind. The data parser's keys are hidden null fields, so toolList is the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateTools01DataAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject tool(String name) {
        JSONObject tool = new JSONObject();
        tool.put("name", name);
        return tool;
    }

    @Test
    public void rebindWithAnotherToolTapsIt() {
        TemplateTools01DataAdapter adapter = new TemplateTools01DataAdapter(context, R.layout.template_tools_item_01);
        List<JSONObject> built = new ArrayList<>();
        built.add(tool("transfer"));
        adapter.setDateList(built, true);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        JSONArray tools = new JSONArray();
        tools.add(tool("deposit"));
        JSONObject floor = new JSONObject();
        floor.put(null, tools);
        adapter.setData(floor);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);

        List<Object> tapped = new ArrayList<>();
        adapter.setmItemClickListener((view, item) -> tapped.add(item));
        list.getChildAt(0).findViewById(R.id.card_view_parent).performClick();
        assertEquals("deposit", ((JSONObject) tapped.get(0)).getString("name"));
    }
}
