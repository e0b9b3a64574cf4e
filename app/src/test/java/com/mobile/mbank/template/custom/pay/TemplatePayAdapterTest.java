package com.mobile.mbank.template.custom.pay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.listener.OnEyeCheckedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The monthly pay card built the way FixedTemplateAdapter builds a row. The data parsers' keys
 * are hidden null fields, so every key of the card data is the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePayAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject nullKey(Object value) {
        JSONObject object = new JSONObject();
        object.put(null, value);
        return object;
    }

    @Test
    public void accountEyeToggleLeavesANoBillCardAsItIs() {
        JSONObject card = nullKey(nullKey("none"));
        TemplatePayAdapter adapter = new TemplatePayAdapter(context, "pay");
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), card);
        adapter.onBindViewHolder(holder, card);
        try {
            // What the account card's eye button calls on every registered card.
            adapter.onCheckedChange(true);
        } finally {
            OnEyeCheckedListener.adapterList.remove(adapter);
        }
        assertEquals("none", ((TextView) holder.getView(R.id.tv_no_pay_desc1)).getText().toString());
    }
}
