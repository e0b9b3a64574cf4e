/*
 * Feeds the selections ViewPager from a fixed list of fragments built beforehand, one page per
 * list entry, in list order.
 */
package com.mobile.mbank.template.hk.selections;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TemplateSelectionsItemPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public TemplateSelectionsItemPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior only the current page reaches RESUMED; the other pages stop at
        // STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
