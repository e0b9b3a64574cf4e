package com.mobile.mbank.template.custom.specialservice;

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
 * The special services as TemplateSpecialServiceAdapter fills them: setDateList when the floor is built, setData on each
 * bind. The data parser's keys are hidden null fields, so servicesList and its list are null keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialServiceAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject service(String name) {
        JSONObject service = new JSONObject();
        service.put("name", name);
        return service;
    }

    @Test
    public void rebindWithAnotherServiceTapsIt() {
        SpecialServiceAdapter adapter = new SpecialServiceAdapter(context, R.layout.rv_item_special_service);
        List<JSONObject> built = new ArrayList<>();
        built.add(service("transfer"));
        adapter.setDateList(built, true);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        JSONArray services = new JSONArray();
        services.add(service("deposit"));
        JSONObject servicesList = new JSONObject();
        servicesList.put(null, services);
        JSONObject floor = new JSONObject();
        floor.put(null, servicesList);
        adapter.setData(floor);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);

        List<Object> tapped = new ArrayList<>();
        adapter.setItemClickListener((view, item) -> tapped.add(item));
        list.getChildAt(0).findViewById(R.id.rl_special_service).performClick();
        assertEquals("deposit", ((JSONObject) tapped.get(0)).getString("name"));
    }
}
