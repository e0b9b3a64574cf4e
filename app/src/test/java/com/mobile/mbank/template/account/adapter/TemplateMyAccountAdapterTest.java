package com.mobile.mbank.template.account.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/**
 * The account card as FixedTemplateAdapter creates a row (its layout, then initViews). The data
 * parsers' keys are hidden null fields, so every key of the card data is the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMyAccountAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject nullKey(Object value) {
        JSONObject object = new JSONObject();
        object.put(null, value);
        return object;
    }

    /** A contract card starts with its amounts masked; the first eye tap shows them. */
    @Test
    public void firstEyeTapOnAContractCardShowsTheAmount() {
        JSONObject card = nullKey(nullKey(StringTable.get(77021)));
        TemplateMyAccountAdapter adapter = new TemplateMyAccountAdapter(context, "account");
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), card);

        View eye = holder.getView(R.id.iv_eye);
        eye.performClick();

        assertEquals(StringTable.get(2218), eye.getContentDescription().toString());
        assertNotEquals(StringTable.get(2210), ((TextView) holder.getView(R.id.tv_account_amount)).getText().toString());
    }
}
