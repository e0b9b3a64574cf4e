/*
 * Builds the selections header: a background image, a title and description, three tab buttons and
 * a ViewPager with one page per tab. All of this is set up in initViews, and bindData does
 * nothing. The buttons and the pager stay in step both ways: a tap marks one button selected and
 * moves the pager, and a swipe marks the matching button through onPageSelected. The pages are
 * fragments nested in a host fragment found by a tag held in AppCache, so the context must be a
 * FragmentActivity that already holds that fragment.
 */
package com.mobile.mbank.template.hk.selections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.template.hk.view.FineSelectionsButton;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateSelectionsHKAdapter extends FixedTemplateGroupAdapter {

    private ViewPager viewPager;
    private TextView titleTv;
    private FineSelectionsButton itemOneBtn;
    private FineSelectionsButton itemTwoBtn;
    private FineSelectionsButton itemThreeBtn;
    /**
     * This field is reassigned from StringTable on every tab tap, on every page selection, and at
     * the end of initViews.
     */
    private String selectedKey = StringTable.get(2329);
    private int statusBarHeight;
    private JSONObject data;

    public TemplateSelectionsHKAdapter(Context context, String type) {
        super(context, type);
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.template_selections_hk;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
    /**
     * Gives the title a fixed 44dp height, a 20dp left margin and the top margin passed in.
     * initViews passes the status bar height, so the title starts below the bar.
     */
    private void setTitleTopMargin(int topMargin) {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.height = dip2px(44);
        titleParams.setMargins(dip2px(20), topMargin, 0, 0);
        titleTv.setLayoutParams(titleParams);
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject jsonObject) throws Exception {
        data = jsonObject;
        LinearLayout parentLayout = (LinearLayout) viewHolder.getView(R.id.parent_layout);
        LinearLayout titleLayout = (LinearLayout) viewHolder.getView(R.id.ll_title);
        ImageView bgImageView = (ImageView) viewHolder.getView(R.id.iv_bg);
        titleTv = (TextView) viewHolder.getView(R.id.title_tv);
        // 获取状态栏高度 适配沉浸式状态栏
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        setTitleTopMargin(statusBarHeight);
        TextView infoTv = (TextView) viewHolder.getView(R.id.info_tv);
        itemOneBtn = (FineSelectionsButton) viewHolder.getView(R.id.item_1_btn);
        itemTwoBtn = (FineSelectionsButton) viewHolder.getView(R.id.item_2_btn);
        itemThreeBtn = (FineSelectionsButton) viewHolder.getView(R.id.item_3_btn);
        // The background URL sits inside a nested object under Parent.bgImage, not directly on the
        // top object, so that object must be present.
        ImageUtil.loadImage(bgImageView, jsonObject.getJSONObject(DataParser.Parent.bgImage).getString(StringTable.get(2330)));
        titleTv.setText(jsonObject.getString(DataParser.Parent.title));
        infoTv.setText(jsonObject.getString(DataParser.Parent.titleDesc));

        // The first tab starts selected, matching the pager's initial page 0.
        itemOneBtn.setStatus(true);
        itemOneBtn.setText(jsonObject.getJSONObject(DataParser.Parent.titleOne).getString(StringTable.get(2331)));
        itemTwoBtn.setStatus(false);
        itemTwoBtn.setText(jsonObject.getJSONObject(DataParser.Parent.titleTwo).getString(StringTable.get(2331)));
        itemThreeBtn.setStatus(false);
        itemThreeBtn.setText(jsonObject.getJSONObject(DataParser.Parent.titleThree).getString(StringTable.get(2331)));
        // The listeners touch the viewPager field only when tapped, which is after it is assigned
        // further down. Moving the pager to another page also fires onPageSelected, which sets the
        // same button states again.
        itemOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOneBtn.setStatus(true);
                itemTwoBtn.setStatus(false);
                itemThreeBtn.setStatus(false);
                selectedKey = StringTable.get(40359);
                viewPager.setCurrentItem(0);
            }
        });
        itemTwoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOneBtn.setStatus(false);
                itemTwoBtn.setStatus(true);
                itemThreeBtn.setStatus(false);
                selectedKey = StringTable.get(40551);
                viewPager.setCurrentItem(1);
            }
        });
        itemThreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOneBtn.setStatus(false);
                itemTwoBtn.setStatus(false);
                itemThreeBtn.setStatus(true);
                selectedKey = StringTable.get(40548);
                viewPager.setCurrentItem(2);
            }
        });

        // The buttons are checked in order from one to three. The first button was marked selected
        // just above, so this branch picks its key as long as getStatus reports what setStatus
        // stored.
        if (itemOneBtn.getStatus()) {
            selectedKey = StringTable.get(2334);
        } else if (itemTwoBtn.getStatus()) {
            selectedKey = StringTable.get(2333);
        } else if (itemThreeBtn.getStatus()) {
            selectedKey = StringTable.get(2332);
        }
        // 这里 获取当前page的Fragment
        Fragment linearFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(AppCache.getInstance().getStorageData(StringTable.get(2335)));
        viewPager = (ViewPager) viewHolder.getView(R.id.viewpager);

        // Using the host's child manager keeps the page fragments nested inside that fragment and
        // tied to its lifecycle.
        FragmentManager childFragmentManager = linearFragment.getChildFragmentManager();

        List<Fragment> fragmentList = new ArrayList<>();
        // Page order must match the buttons and the onPageSelected cases: positions 0, 1 and 2
        // belong to buttons one, two and three. Each page gets the whole data object plus the type
        // key used to pick its product group.
        fragmentList.add(TemplateSelectionsItemFragment.newInstance(StringTable.get(2334), data));
        fragmentList.add(TemplateSelectionsItemFragment.newInstance(StringTable.get(2333), data));
        fragmentList.add(TemplateSelectionsItemFragment.newInstance(StringTable.get(2332), data));
        TemplateSelectionsItemPagerAdapter selectionsItemFragment = new TemplateSelectionsItemPagerAdapter(childFragmentManager, fragmentList);
        viewPager.setAdapter(selectionsItemFragment);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                        itemOneBtn.setStatus(true);
                        itemTwoBtn.setStatus(false);
                        itemThreeBtn.setStatus(false);
                        selectedKey = StringTable.get(40712);
                        break;
                    }
                    case 1: {
                        itemOneBtn.setStatus(false);
                        itemTwoBtn.setStatus(true);
                        itemThreeBtn.setStatus(false);
                        selectedKey = StringTable.get(40711);
                        break;
                    }
                    case 2: {
                        itemOneBtn.setStatus(false);
                        itemTwoBtn.setStatus(false);
                        itemThreeBtn.setStatus(true);
                        selectedKey = StringTable.get(40710);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 20dp gives
     * 52.5 + 0.5 = 53 and 44dp gives 115.5 + 0.5 = 116.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * All binding happens once in initViews, so nothing is refreshed here.
     */
    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject jsonObject) throws Exception {

    }

}
