/*
 * Binds a presenter of type T to this activity, which acts as view V. createPresenter builds the
 * presenter in onCreate and attachView links it before the parent onCreate runs. detachView
 * unlinks it after onDestroy. The IBaseView methods delegate to BaseActivity, and three empty
 * callbacks serve as overridable defaults for presenter results.
 */
package com.mobile.mbank.common.api.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.view.IBaseView;

public abstract class BasePresenterActivity<V extends IBaseView, T extends BasePresenter<V>> extends PermissionRequestActivity implements IBaseView {

    protected T presenter;

    protected abstract T createPresenter();

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        if (overrideConfiguration != null) {

            int uiMode = overrideConfiguration.uiMode;

            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());

            overrideConfiguration.uiMode = uiMode;

        }

        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
        MultiLanguageUtil.getInstance().setConfiguration(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A null presenter is allowed and skips attaching. The cast to V is unchecked, so a
        // subclass must implement V; the compiler does not verify this.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
            TextUtils.isEmpty(presenter.tdName);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detached only after super.onDestroy, so the presenter stays linked while BaseActivity
        // dismisses its dialog and unregisters.
        super.onDestroy();
        if (presenter != null) {
            TextUtils.isEmpty(presenter.tdName);
            presenter.detachView();
        }
    }

    @Override
    public void finishSel() {
        // Calls the superclass finish directly, so a finish override in a subclass is not run.
        super.finish();
    }


    @Override
    public Context getParentContext() {
        return getActivity();
    }

    @Override
    public void showLongToast(int resId) {
        super.showLongToast(resId);
    }

    @Override
    public void showLongToast(CharSequence text) {
        super.showLongToast(text);
    }


    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }


    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    /**
     * 短时间展示Toast
     *
     * @param resId 要展示的字符串id
     */
    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public void showToast(CharSequence text) {
        super.showToast(text);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * Empty default; subclasses override these to handle presenter results.
     */
    public void rpcQuerySecurityToolsBack(JSONArray msg) {

    }


    public void getKeyAndRandomSuccessBack(JSONObject json, Boolean isWeiCodeModify) {
    }


    public void getKeyAndRandomFailBack() {
    }


}
