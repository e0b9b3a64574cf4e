package com.tencent.could.huiyansdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;

/**
 * Page of the check inside BaseActivity. A page builds fragmentView once and keeps it; texts come
 * from the SDK's localized context.
 */
public class BaseFragment extends Fragment {
    public View fragmentView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return fragmentView;
    }

    /**
     * Back was pressed while this page was shown.
     */
    public void backPopEvent() {
    }

    public void exit() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public Resources getContextResources() {
        Context context = HuiYanSdkImp.getInstance().getResContext();
        return context != null ? context.getResources() : getResources();
    }

    public String getResString(int resId) {
        return getContextResources().getString(resId);
    }

    /**
     * Runs the task on the page's UI thread; without an activity it is dropped.
     */
    public void runOnUiThread(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }
}
