package com.mobile.mbank.template.hk.capital;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The capital card's currency tabs. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCapitalHKAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TemplateCapitalHKAdapter adapter = new TemplateCapitalHKAdapter(context, "capital");

    @Test
    public void tabTapWithoutAmountListLeavesTheAmountEmpty() {
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), new JSONObject());

        holder.getView(R.id.cny_btn).performClick();

        assertEquals("", ((TextView) holder.getView(R.id.tv_money)).getText().toString());
    }
}
