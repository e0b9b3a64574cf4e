package com.mobile.mbank.template.hk.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/**
 * The account card's eye toggle. The cache keys and values are hidden strings: the card reads the
 * shown flag under one token and its tap writes under another, so the test seeds the one and reads
 * the other.
 */
@RunWith(RobolectricTestRunner.class)
public class V3TemplateAccountCardAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstEyeTapMasksBalancesTheCacheShows() {
        AppCache cache = AppCache.getInstance();
        cache.putCache(StringTable.get(28048), StringTable.get(28049), false);
        try {
            V3TemplateAccountCardAdapter adapter = new V3TemplateAccountCardAdapter(context, "account");
            JSONObject item = new JSONObject();
            CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), item);
            adapter.onBindViewHolder(holder, item);

            holder.getView(R.id.iv_eye).performClick();

            assertEquals(StringTable.get(13907), cache.getCache(StringTable.get(13908), false));
        } finally {
            cache.removeObject(StringTable.get(28048));
            cache.removeObject(StringTable.get(13908));
        }
    }
}
