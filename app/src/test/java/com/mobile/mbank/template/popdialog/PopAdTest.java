package com.mobile.mbank.template.popdialog;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.scanner.StringTable;

/** The page's pop-up ad shows only inside a validity window it can read. */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {

    @Test
    public void popAdWithAnUnreadableWindowShowsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject image = new JSONObject();
        image.put(null, new JSONObject());
        JSONArray images = new JSONArray();
        images.add(image);
        JSONObject detail = new JSONObject();
        detail.put(null, images);
        JSONObject page = new JSONObject();
        page.put(StringTable.get(110951), detail);

        PopAdUtil.getInstance(activity).loadViewByData(page);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
