package com.mobile.mbank.template.product.adapter.slide.slidetwo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/**
 * The product cards of the slide-two floor, bound by laying out the floor's card list. The data
 * parsers' keys are hidden null fields, so the product list and the description table are both
 * the floor data's null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateProductSlideTwoItemAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productWithoutTypeGetsThePlaceholderRateDescription() {
        JSONArray products = new JSONArray();
        products.add(new JSONObject());
        JSONObject data = new JSONObject();
        data.put(null, products);
        TemplateProductSlideTwoAdapter floor = new TemplateProductSlideTwoAdapter(context, "slide");
        CommonViewHolder holder = floor.onCreateViewHolder(new FrameLayout(context), data);
        floor.onBindViewHolder(holder, data);
        View row = holder.getConvertView();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View card = ((RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6)).getChildAt(0);
        assertEquals(StringTable.get(124504), ((TextView) card.findViewById(R.id.tv_finance_item_rate)).getText().toString());
    }
}
