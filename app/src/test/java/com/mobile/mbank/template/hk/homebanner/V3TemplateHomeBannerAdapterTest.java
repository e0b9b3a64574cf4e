package com.mobile.mbank.template.hk.homebanner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
 * The top banner's notice strip. Its show flag and article keys are tokens; the notice data
 * parser's keys are hidden null fields, so an article's title sits under the null key and a floor
 * without a null key has no side-image flags.
 */
@RunWith(RobolectricTestRunner.class)
public class V3TemplateHomeBannerAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noticeWithoutImageFlagsShowsItsArticle() {
        JSONObject article = new JSONObject();
        article.put(null, "Holiday hours");
        JSONArray articles = new JSONArray();
        articles.add(article);
        JSONObject notice = new JSONObject();
        notice.put(StringTable.get(30323), articles);
        JSONArray articleList = new JSONArray();
        articleList.add(notice);
        JSONObject data = new JSONObject();
        data.put(StringTable.get(30318), StringTable.get(30319));
        data.put(StringTable.get(30322), articleList);

        V3TemplateHomeBannerAdapter adapter = new V3TemplateHomeBannerAdapter(context, "banner");
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), data);
        adapter.onBindViewHolder(holder, data);

        ViewFlipper flipper = holder.getView(R.id.vf_news);
        assertEquals(1, flipper.getChildCount());
        assertEquals("Holiday hours", ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
