package com.mobile.mbank.common.api.fragment;

/**
 * An activity that hands the back key to the fragment shown in front.
 */
public interface BackHandleInterface {
    void onSelectedFragment(BasePresenterFragment fragment);
}
