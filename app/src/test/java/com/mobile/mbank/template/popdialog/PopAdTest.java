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

/** The page's pop-up ad shows only inside its validity window. */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {

    /**
     * Every key PopAdUtil reads from the image entry is a hidden null field, so one value is its
     * action, start, end and image URL at once. Its text is the date pattern's token, the one text
     * that pattern (a hidden string) parses: to 1 January 1970, so the window has ended.
     */
    @Test
    public void popAdWhoseWindowHasEndedShowsNoDialog() {
        JSONObject value = new JSONObject() {
            @Override
            public String toString() {
                return StringTable.get(110952);
            }
        };
        JSONObject image = new JSONObject();
        image.put(null, value);

        loadPageWithPopAdImage(image);

        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An image entry without start and end times shows no dialog and leaves the screen running. */
    @Test
    public void popAdWithoutTimesShowsNoDialog() {
        loadPageWithPopAdImage(new JSONObject());

        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void loadPageWithPopAdImage(JSONObject image) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray images = new JSONArray();
        images.add(image);
        JSONObject detail = new JSONObject();
        detail.put(null, images);
        JSONObject page = new JSONObject();
        page.put(StringTable.get(110951), detail);
        PopAdUtil.getInstance(activity).loadViewByData(page);
    }
}
