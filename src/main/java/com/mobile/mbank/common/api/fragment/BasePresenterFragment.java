package com.mobile.mbank.common.api.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.view.IBaseView;

/**
 * Fragment with a presenter tied to its lifetime. When started it tells a BackHandleInterface host
 * that it is the fragment in front. Progress and toasts go through the host BaseActivity.
 */
public abstract class BasePresenterFragment<V extends IBaseView, P extends BasePresenter<V>> extends Fragment implements IBaseView {
    protected P presenter;

    protected abstract P createPresenter();

    /**
     * @return true when the fragment handled the back key
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandleInterface) {
            ((BackHandleInterface) getActivity()).onSelectedFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private BaseActivity host() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    @Override
    public void showProgressDialog() {
        if (host() != null) {
            host().showProgressDialog();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (host() != null) {
            host().showProgressDialog(message);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (host() != null) {
            host().dismissProgressDialog();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getText(resId));
    }

    @Override
    public void showToast(CharSequence text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLongToast(int resId) {
        showLongToast(getText(resId));
    }

    @Override
    public void showLongToast(CharSequence text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finishSel() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context getParentContext() {
        return getActivity();
    }
}
