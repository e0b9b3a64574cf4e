/*
 * Shows a full-screen onboarding pager of four images picked by language, writes a preference
 * entry on opening, and leaves for IndexActivity when the skip control or a page item is clicked.
 * A page listener moves the indicator along with scrolling and, on the last page, swaps it for the
 * start text. Back presses do nothing, so the screen can only be left through jumpToIndex.
 */
package com.mobile.mbank.launcher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.launcher.adapter.GuildeViewPageAdapter;
import com.mobile.mbank.launcher.widget.ViewPageIndicator;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;
import runtime.WindowHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class GuideActivity extends BasePresenterActivity implements GuildeViewPageAdapter.IGuildRecycleViewItemClick {

    @BindView(R.id.guide_viewpage)
    ViewPager viewPager;

    @BindView(R.id.view_page_indicator)
    ViewPageIndicator viewPageIndicator;

    @BindView(R.id.lead_start_app)
    TextView startApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding has to come before init, because init uses viewPager, viewPageIndicator and
        // startApp.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    public void init() {
        // Fullscreen flags are applied before the transparent status bar and dark status icons are
        // set.
        WindowHelper.applyFlags(getWindow(),
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //修改成沉浸式体验
        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.transparent));

        StatusBarUtil.setStatusBarDarkMode(this, true);

        // Writes a fixed key and value pair into the shared preferences each time the guide is
        // shown.
        AppPreference.getInstance().setSharedPreferences(StringTable.get(14074), StringTable.get(14075));

        List<View> viewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The language utility is initialised with the application context before its language
        // type is read below.
        MultiLanguageUtil.init(MPFramework.getApplicationContext());
        int[] guide_view_ids;
        // Types 1 and 2 each have their own image set; type 3 and every other value share one set.
        // Each set has four images.
        switch (MultiLanguageUtil.getInstance().getLanguageType()) {
            case 1:
                guide_view_ids = new int[]{
                        R.mipmap.img_rate_up_coupon_en,
                        R.mipmap.img_transfer_and_remittance_en,
                        R.mipmap.img_debit_card_en,
                        R.mipmap.img_loan_en
                };
                break;
            case 2:
                guide_view_ids = new int[]{
                        R.mipmap.img_rate_up_coupon_zh,
                        R.mipmap.img_transfer_and_remittance_zh,
                        R.mipmap.img_debit_card_zh,
                        R.mipmap.img_loan_zh
                };
                break;
            case 3:
                guide_view_ids = new int[]{
                        R.mipmap.img_rate_up_coupon_zh,
                        R.mipmap.img_transfer_and_remittance,
                        R.mipmap.img_debit_card,
                        R.mipmap.img_loan
                };
                break;
            default:
                guide_view_ids = new int[]{
                        R.mipmap.img_rate_up_coupon_zh,
                        R.mipmap.img_transfer_and_remittance,
                        R.mipmap.img_debit_card,
                        R.mipmap.img_loan
                };
                break;
        }

        View indicator;
        for (int i = 0; i < guide_view_ids.length; i++) {
            // Inflated without attaching to the pager, because the adapter adds each page view
            // itself.
            indicator = inflater.inflate(R.layout.layout_guide_indicator, viewPager, false);
            ImageView imageView = indicator.findViewById(R.id.indicator_img);
            imageView.setImageResource(guide_view_ids[i]);
            // Focus and Description
            imageView.setFocusable(true);
            imageView.setImportantForAccessibility(ImageView.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Each page gets a spoken description by its index, so screen readers can focus and
            // read every image.
            imageView.setContentDescription(getIndicatorDescription(i));
            viewList.add(indicator);
        }

        GuildeViewPageAdapter guildeViewPageAdapter = new GuildeViewPageAdapter(viewList, getActivity(), this);
        viewPager.setAdapter(guildeViewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator in step with the fractional scroll position between pages.
                viewPageIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // With four images the last index is 3. Only that page shows the start text and
                // hides the indicator; moving back restores the indicator.
                if (position == guide_view_ids.length - 1) {
                    startApp.setVisibility(View.VISIBLE);
                    viewPageIndicator.setVisibility(View.GONE);
                } else {
                    viewPageIndicator.setVisibility(View.VISIBLE);
                    startApp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Positions 0 to 3 each have their own description entry; any other position gets a shared
     * fallback entry.
     */
    private CharSequence getIndicatorDescription(int position) {
        if (position == 0) {
            return StringTable.get(14069);
        } else if (position == 1) {
            return StringTable.get(14070);
        } else if (position == 2) {
            return StringTable.get(14071);
        } else if (position == 3) {
            return StringTable.get(14072);
        }
        return StringTable.get(14073);
    }

    @OnClick(R.id.jump_ad)
    public void adJump() {
        jumpToIndex();
    }

    @Override
    public void onItemClick() {
        jumpToIndex();
    }

    /**
     * Left empty so that the back key cannot close the guide.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens IndexActivity, closes the guide and sets result code 100; both the skip click and a
     * page item click lead here.
     */
    private void jumpToIndex() {
        startActivity(new Intent(getActivity(), IndexActivity.class));
        finish();
        setResult(100);
    }
}
