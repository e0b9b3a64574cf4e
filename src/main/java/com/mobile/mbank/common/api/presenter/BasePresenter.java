/*
 * Base class for presenters that hold a view weakly and send RPC requests through RpcTaskHelper.
 * performTaskForProgress shows the view's progress dialog, sends the request, and hides the dialog
 * when a reply arrives or, failing that, after 15 seconds. performTaskNProgress sends the request
 * without any progress dialog. Each successful reply is first checked for a fixed login-invalid
 * error code, which can log the user out and show a tips dialog, before the caller's callback
 * runs. Failures that the callback does not claim become a toast. Every UI step is skipped while
 * getView returns null, so attachView must come before a request for any of it to appear.
 */
package com.mobile.mbank.common.api.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.view.IBaseView;

import app.scanner.StringTable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePresenter<V extends IBaseView> {

    public static final String LOGIN_INVALID_ACTION = null;
    private static final String TAG = null;
    /**
     * Weak, so the presenter does not keep the view alive. getView returns null once the view has
     * been collected or detached.
     */
    private Reference<V> mView;
    /**
     * Kept so that a new tips dialog is not stacked on top of one that is still showing.
     */
    private BaseDialog baseDialog;
    /**
     * Starts from a StringTable value and is replaced by setTdPageName. This class never reads it.
     */
    public String tdName = StringTable.b(121139);

    // loads this class's string constants
    static {
        StringTable.a(BasePresenter.class, 2252);
    }

    public void attachView(V view) {
        // Replaces any earlier reference without clearing it.
        mView = new WeakReference<V>(view);
    }

    /**
     * Does nothing when no view is attached.
     */
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    public boolean isViewAttached() {
        // True only while a view is attached and has not been collected.
        return mView != null && mView.get() != null;
    }

    public V getView() {
        return mView != null ? mView.get() : null;
    }

    /**
     * 通用请求
     * @param request 请求参数
     * @param responseClass 响应类
     * @param callback 回调接口
     */
    public void performTaskForProgress(@NonNull BaseRequest request, @NonNull Class responseClass, @NonNull OnTaskCallback callback) {
        // Only the progress dialog steps depend on the view. The request is still sent, and the
        // callbacks still run, when no view is attached.
        if (getView() != null) {//长菊花
            getView().showProgressDialog();
        }

        // Shared by the delayed runnable and both callbacks. Whichever callback runs first sets
        // it, so the 15 s runnable later sees true and leaves the dialog alone.
        final AtomicBoolean completed = new AtomicBoolean(false);
        //延时关闭菊花
        HandlerUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the progress after 15 s (15000 ms) if no reply came. Once this request has
                // replied, the runnable does nothing.
                if (!completed.get() && getView() != null) {
                    getView().dismissProgressDialog();
                }
            }
        }, TimeUnit.SECONDS.toMillis(15));

        //服务器交互
        RpcTaskHelper.getInstance().performTask(request, responseClass, new IResponseCallback() {
            @Override
            public void onResponse(Object response) {
                completed.set(true);
                if (getView() != null) {
                    getView().dismissProgressDialog();
                }
                //登录失效
                isLoginInvalid(response);
                // isLoginInvalid runs first, so the caller still receives the response even when
                // the login-invalid dialog is being shown.
                callback.onResponse(response);
            }

            @Override
            public void onFailure(int responseCode, String error) {
                completed.set(true);
                if (getView() != null) {
                    getView().dismissProgressDialog();
                }

                // When the callback's onFailure returns true, it has handled the error and no
                // toast is shown. When it returns false, taskErrorProcess shows the default toast.
                if (!callback.onFailure(responseCode, error)) {
                    taskErrorProcess(responseCode, error);
                }
            }
        });
    }

    /**
     * Same reply and failure handling as performTaskForProgress, but it shows no progress dialog
     * and posts no timer.
     */
    public void performTaskNProgress(@NonNull BaseRequest request, @NonNull Class responseClass, @NonNull OnTaskCallback callback) {
        //服务器交互
        RpcTaskHelper.getInstance().performTask(request, responseClass, new IResponseCallback() {
            @Override
            public void onResponse(Object response) {
                //登录失效
                isLoginInvalid(response);
                callback.onResponse(response);
            }

            @Override
            public void onFailure(int responseCode, String error) {
                if (!callback.onFailure(responseCode, error)) {
                    taskErrorProcess(responseCode, error);
                }
            }
        });
    }

    //处理登录失效
    private void isLoginInvalid(Object response) {
        // Acts only on a BaseResponseBean whose header errorCode equals one fixed StringTable
        // code, and only while a view is attached. Both the logout and the dialog depend on that
        // view check.
        if (response != null && response instanceof BaseResponseBean) {
            BaseResponseBean baseResponse = (BaseResponseBean) response;
            if (baseResponse.header != null && !TextUtils.isEmpty(baseResponse.header.errorCode) && baseResponse.header.errorCode.equals(StringTable.b(121140))) {
                if (getView() != null) {
                    if (AppCache.getInstance().isLogin()) {
                        AppCache.getInstance().logoout();
                    }
                    //显示重新登录对话框
                    showTipsDialog(baseResponse.header.errorMsg,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    //当次任务错误数据处理
    private void taskErrorProcess(int responseCode, String error) {
        if (getView() != null) {
            // The error text is passed along, but the toast message is chosen from the response
            // code alone.
            showTipsToast(getView().getParentContext(), error, responseCode);
        }
    }

    /**
     * Synchronized together with the isShowing check, so calls on this presenter leave at most one
     * tips dialog showing. An empty message shows nothing.
     */
    private synchronized void showTipsDialog(String content, DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (getView() != null) {
            if (baseDialog != null && baseDialog.isShowing()) {
                return;
            }
            baseDialog = new BaseDialog.Builder(getView().getParentContext())
                    .setTitle(R.string.title_tips)
                    .setContent(content)
                    .setRightButton(R.string.confirm, listener)
                    .create();
            baseDialog.show();
        }
    }

    private void showTipsToast(Context context, String msg, int responseCode) {
        // Each listed code shows the same system_time_out toast with icon type 2, and so does any
        // code from 400 to 599. Codes that are neither listed nor in that range show no toast. For
        // example, 3 and 404 each give one toast, and 300 gives none.
        switch (responseCode) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
            case 2:
            case 15:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
            case 3:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
            case 4:
            case 5:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
            case 16:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
            case 18:
                ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
                break;
        }
        //通用http错误
        if (responseCode >= 400 && responseCode < 500) {
            ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
        } else if (responseCode >= 500 && responseCode < 600) {
            ToastUtil.showToastWithIcon(context, 2, context.getString(R.string.system_time_out), true);
        }
    }

    //回调
    public interface OnTaskCallback<T> {
        void onResponse(T response);
        /**
         * Return true when the error has been handled here, so that the default toast is skipped.
         */
        boolean onFailure(int responseCode, String error);
    }

    /**
     * The only method here that changes tdName.
     */
    public void setTdPageName(String name) {
        this.tdName = name;
    }
}
