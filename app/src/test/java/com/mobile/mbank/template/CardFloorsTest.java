package com.mobile.mbank.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static com.mobile.mbank.template.TitleAndLayoutFloorsTest.nullKey;
import static com.mobile.mbank.template.TitleAndLayoutFloorsTest.render;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.listener.OnEyeCheckedListener;
import com.mobile.mbank.template.account.adapter.TemplateAccountAdapter;
import com.mobile.mbank.template.account.adapter.TemplateAccountBaseAdapter;
import com.mobile.mbank.template.account.adapter.TemplateMyAccountAdapter;
import com.mobile.mbank.template.card.adapter.TemplateCardAdapter;
import com.mobile.mbank.template.custom.pay.TemplatePayAdapter;
import com.mobile.mbank.template.hk.account.V3TemplateAccountCardAdapter;
import com.mobile.mbank.template.hk.homebanner.V3TemplateHomeBannerAdapter;
import com.mobile.mbank.template.product.adapter.slide.slidetwo.TemplateProductSlideTwoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.scanner.StringTable;

/**
 * Account, pay, notice and product card floors built the way FixedTemplateAdapter builds a row
 * (holder from the floor's layout, initViews, then bindData). The data parsers' keys are hidden
 * null fields, so card data sits under the null key; the cache keys and other hidden values are
 * tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFloorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A contract card starts with its amounts masked; the first eye tap shows them. */
    @Test
    public void firstEyeTapOnAContractCardShowsTheAmount() {
        JSONObject card = nullKey(nullKey(StringTable.get(77021)));
        CommonViewHolder holder = new TemplateMyAccountAdapter(context, "account").onCreateViewHolder(new FrameLayout(context), card);

        View eye = holder.getView(R.id.iv_eye);
        eye.performClick();

        assertEquals(StringTable.get(2218), eye.getContentDescription().toString());
        assertNotEquals(StringTable.get(2210), ((TextView) holder.getView(R.id.tv_account_amount)).getText().toString());
    }

    /** The card reads the shown flag under one cache key and its tap writes under another. */
    @Test
    public void firstEyeTapOnTheHkAccountCardMasksBalancesTheCacheShows() {
        AppCache cache = AppCache.getInstance();
        cache.putCache(StringTable.get(28048), StringTable.get(28049), false);
        try {
            CommonViewHolder holder = render(new V3TemplateAccountCardAdapter(context, "account"), new JSONObject());

            holder.getView(R.id.iv_eye).performClick();

            assertEquals(StringTable.get(13907), cache.getCache(StringTable.get(13908), false));
        } finally {
            cache.removeObject(StringTable.get(28048));
            cache.removeObject(StringTable.get(13908));
        }
    }

    /**
     * The card list recycles a card's views across styles: white debt-card text must not stay on a
     * plain card's white background, nor a plain card's white background under debt-card text.
     */
    @Test
    public void accountCardViewsReusedAcrossDebtAndPlainStylesKeepTheirTextReadable() {
        RecyclerView list = accountCardList();

        showCard(list, StringTable.get(107289));
        View card = list.getChildAt(0);
        showCard(list, StringTable.get(107287));
        assertEquals(card, list.getChildAt(0));
        assertEquals(0xFF333333, ((TextView) card.findViewById(R.id.tv_account_name)).getCurrentTextColor());

        showCard(list, StringTable.get(107289));
        assertEquals(null, card.getBackground());
    }

    /** The account-opening style replaces a card's views with its button; a plain account shown next needs them. */
    @Test
    public void plainAccountShownAfterAnAccountOpeningCardHasItsAccountViews() {
        RecyclerView list = accountCardList();

        showCard(list, StringTable.get(107288));
        showCard(list, StringTable.get(107287));

        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_account_name));
    }

    /**
     * A refreshed account floor shows its new account, and a tap hands on that account's action
     * (one without a link gets the app's toast).
     */
    @Test
    public void accountFloorRefreshedWithAnotherAccountTapsTheNewOne() {
        // Its login check reads loginStatus and accountList under the one null key, so the floor
        // is given its card-list layout.
        TemplateAccountAdapter floor = new TemplateAccountAdapter(windowed(), "account") {
            @Override
            protected int getLayoutId(JSONObject data) {
                return R.layout.template_account_normal;
            }
        };
        JSONArray accounts = new JSONArray();
        accounts.add(new JSONObject());
        CommonViewHolder holder = render(floor, nullKey(accounts));
        accounts.set(0, nullKey(new JSONObject()));
        floor.onBindViewHolder(holder, nullKey(accounts));

        RecyclerView list = holder.getView(R.id.rv_template_account_list);
        layOut(list);
        list.getChildAt(0).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The card width comes from the window service, asked for by a hidden name (its token). */
    private Context windowed() {
        return new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(StringTable.get(107279).equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
    }

    private RecyclerView accountCardList() {
        Context app = windowed();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new TemplateAccountBaseAdapter(app, R.layout.template_account_normal_item));
        return list;
    }

    private static void showCard(RecyclerView list, String accountStyle) {
        ((TemplateAccountBaseAdapter) list.getAdapter()).setDateList(Collections.singletonList(nullKey(accountStyle)), true);
        layOut(list);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void accountEyeToggleLeavesANoBillPayCardAsItIs() {
        TemplatePayAdapter adapter = new TemplatePayAdapter(context, "pay");
        CommonViewHolder holder = render(adapter, nullKey(nullKey("none")));
        try {
            // What the account card's eye button calls on every registered card.
            adapter.onCheckedChange(true);
        } finally {
            OnEyeCheckedListener.adapterList.remove(adapter);
        }
        assertEquals("none", ((TextView) holder.getView(R.id.tv_no_pay_desc1)).getText().toString());
    }

    /** The banner's show flag and article keys are tokens; a floor without a null key has no side-image flags. */
    @Test
    public void topBannerNoticeWithoutImageFlagsShowsItsArticle() {
        JSONObject notice = new JSONObject();
        notice.put(StringTable.get(30323), new JSONArray().fluentAdd(nullKey("Holiday hours")));
        JSONObject data = new JSONObject();
        data.put(StringTable.get(30318), StringTable.get(30319));
        data.put(StringTable.get(30322), new JSONArray().fluentAdd(notice));

        ViewFlipper flipper = render(new V3TemplateHomeBannerAdapter(context, "banner"), data).getView(R.id.vf_news);

        assertEquals(1, flipper.getChildCount());
        assertEquals("Holiday hours", ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A card bound again from data with no button list must not keep the earlier button label. */
    @Test
    public void cardBoundAgainWithoutButtonsDropsItsOldButtonLabel() {
        JSONObject button = new JSONObject();
        button.put(StringTable.get(54299), "Apply");
        TemplateCardAdapter adapter = new TemplateCardAdapter(context, "card");
        CommonViewHolder holder = render(adapter, nullKey(new JSONArray().fluentAdd(button)));

        adapter.onBindViewHolder(holder, new JSONObject());

        assertEquals("", ((TextView) holder.getView(R.id.btn_card)).getText().toString());
    }

    /** The slide-two cards are bound by laying out the floor's card list. */
    @Test
    public void slideTwoProductWithoutTypeGetsThePlaceholderRateDescription() {
        CommonViewHolder holder = render(new TemplateProductSlideTwoAdapter(context, "slide"), nullKey(new JSONArray().fluentAdd(new JSONObject())));
        View row = holder.getConvertView();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View card = ((RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6)).getChildAt(0);
        assertEquals(StringTable.get(124504), ((TextView) card.findViewById(R.id.tv_finance_item_rate)).getText().toString());
    }
}
