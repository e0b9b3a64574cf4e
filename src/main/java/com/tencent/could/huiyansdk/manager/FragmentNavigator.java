/*
 * Swaps the fragment shown in the txy_main_fragment container. A FragmentManager must first be
 * assigned to fragmentManager; until then, each method does nothing or returns null.
 * replaceFragment records every swap on the back stack. replaceFragmentAllowingStateLoss commits
 * without a back-stack entry and tolerates state loss, but skips the swap while
 * HuiYanSdkImp.isExitDoNeedShow() is true.
 */
package com.tencent.could.huiyansdk.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.fragments.BaseFragment;

import app.scanner.StringTable;

public class FragmentNavigator {
    public String defaultTag = StringTable.get(48355);
    public FragmentManager fragmentManager;
    /**
     * Holds only the most recent transaction; each replace call overwrites it.
     */
    public FragmentTransaction fragmentTransaction;

    public static final class FragmentNavigatorHolder {
        public static final FragmentNavigator INSTANCE = new FragmentNavigator();
    }

    /**
     * addToBackStack(null) lets a back press restore the previous fragment. commit() throws
     * IllegalStateException if the manager has already saved its state, a case
     * replaceFragmentAllowingStateLoss avoids.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragmentManager != null && fragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragmentByTag = fragmentManager.findFragmentById(R.id.txy_main_fragment);
            if (fragmentByTag == null) {
                fragmentTransaction.replace(R.id.txy_main_fragment, fragment).addToBackStack(null).commit();
            } else {
                fragmentTransaction.replace(R.id.txy_main_fragment, fragment).addToBackStack(null).commit();
            }
        }
    }

    public void replaceFragmentAllowingStateLoss(Fragment newFragment) {
        if (fragmentManager != null && newFragment != null) {
            if (HuiYanSdkImp.getInstance().isExitDoNeedShow()) {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(48356), StringTable.get(48357), true);
                return;
            }

            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragmentByTag = fragmentManager.findFragmentById(R.id.txy_main_fragment);
            if (fragmentByTag == null) {
                fragmentTransaction.replace(R.id.txy_main_fragment, newFragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.replace(R.id.txy_main_fragment, newFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns null when no manager is set, when the container is empty, or when its fragment is
     * not a BaseFragment.
     */
    public BaseFragment getCurrentFragment() {
        if (fragmentManager == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.txy_main_fragment);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }
}
