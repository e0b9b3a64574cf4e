package com.mobile.mbank.template.custom.hotevent;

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
 * The hot events as TemplateHotEventAdapter fills them: setDateList when the floor is built, setData on each
 * bind. The data parser's keys are hidden null fields, so servicesList and its list are null keys.
 */
@RunWith(RobolectricTestRunner.class)
public class HotEventAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject event(String name) {
        JSONObject event = new JSONObject();
        event.put("name", name);
        return event;
    }

    @Test
    public void rebindWithAnotherEventTapsIt() {
        HotEventAdapter adapter = new HotEventAdapter(context, R.layout.rv_item_hot_event, false);
        List<JSONObject> built = new ArrayList<>();
        built.add(event("transfer"));
        adapter.setDateList(built, true);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        JSONArray events = new JSONArray();
        events.add(event("deposit"));
        JSONObject servicesList = new JSONObject();
        servicesList.put(null, events);
        JSONObject floor = new JSONObject();
        floor.put(null, servicesList);
        adapter.setData(floor);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);

        List<Object> tapped = new ArrayList<>();
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        list.getChildAt(0).findViewById(R.id.rl_hot_event).performClick();
        assertEquals("deposit", ((JSONObject) tapped.get(0)).getString("name"));
    }
}
