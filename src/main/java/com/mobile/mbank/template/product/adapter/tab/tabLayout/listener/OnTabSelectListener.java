package com.mobile.mbank.template.product.adapter.tab.tabLayout.listener;

/**
 * Told when a tab of a SlidingTabLayout is selected, or selected again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
