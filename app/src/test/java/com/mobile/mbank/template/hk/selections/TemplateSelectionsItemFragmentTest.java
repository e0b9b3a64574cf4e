package com.mobile.mbank.template.hk.selections;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A selections page in a screen that the framework recreates, as on a rotation. The data parser's
 * product-list key is a hidden null field, so the page's entries sit under the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSelectionsItemFragmentTest {

    @Test
    public void pageComesBackWhenTheScreenIsRecreated() {
        JSONObject data = new JSONObject();
        data.put(null, new JSONArray());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TemplateSelectionsItemFragment.newInstance("2334", data), "page").commitNow();

        controller.recreate();

        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("page");
        assertNotNull(page.getView());
    }
}
