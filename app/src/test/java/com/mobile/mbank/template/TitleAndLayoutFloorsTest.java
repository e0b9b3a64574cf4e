package com.mobile.mbank.template;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.adapter.TemplateDefaultAdapter;
import com.mobile.mbank.template.title.adapter.horizontal.TemplateTitleHorizontalAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/**
 * Title and layout floors built the way FixedTemplateAdapter builds a row (holder from the floor's
 * layout, initViews, then bindData). The data parsers' keys are hidden strings, so they are null
 * here and every key of the floor data is the null key.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleAndLayoutFloorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static CommonViewHolder render(FixedTemplateGroupAdapter adapter, JSONObject data) {
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), data);
        adapter.onBindViewHolder(holder, data);
        return holder;
    }

    static JSONObject nullKey(Object value) {
        JSONObject object = new JSONObject();
        object.put(null, value);
        return object;
    }

    @Test
    public void titleFloorShowsTitleTextAndSize() {
        CommonViewHolder holder = render(new TemplateTitleHorizontalAdapter(context, "title"), nullKey(nullKey("24")));

        TextView title = holder.getView(R.id.tv_template_title);
        assertEquals("24", title.getText().toString());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics());
        assertEquals(px, title.getTextSize(), 0.01f);
    }

    @Test
    public void defaultFloorUnderFloatingTitleBarIsBlackOnlyForItsFlag() {
        String floatName = StringTable.get(11605);
        CommonViewHolder flagged = render(new TemplateDefaultAdapter(context, floatName), nullKey(StringTable.get(11606)));
        CommonViewHolder other = render(new TemplateDefaultAdapter(context, floatName), nullKey("0"));

        assertEquals(Color.BLACK, ((ColorDrawable) flagged.getView(R.id.template_default_parent).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getView(R.id.template_default_parent).getBackground()).getColor());
    }
}
