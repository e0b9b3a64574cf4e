package com.mobile.mbank.common.api.view;

import android.content.Context;

/**
 * What a presenter asks of its screen.
 */
public interface IBaseView {
    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void showToast(int resId);

    void showToast(CharSequence text);

    void showLongToast(int resId);

    void showLongToast(CharSequence text);

    void finishSel();

    Context getParentContext();
}
