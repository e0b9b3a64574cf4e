/*
 * Holds one lazily created instance that reads a random code from AppCache storage and can also
 * fire the key-and-random RPC that DalreliaInit sends. It stores the returned code when the
 * response header's error code matches a StringTable value. Callers get the value read before any
 * refresh, or a fallback string when nothing is stored.
 */
package com.mobile.mbank.keyboard.dalrelia;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.keyboard.rpc.GetKeyAndRandomReq;
import com.mobile.mbank.keyboard.rpc.KeyAndRandomResultBean;
import com.mobile.mbank.keyboard.rpc.KeyboardRpcRequestModel;

import app.scanner.StringTable;

/**
 * Process-wide holder that serves the stored random code and can refresh it with the same request
 * DalreliaInit sends.
 */
public class RandomManager extends BasePresenter {
    private static RandomManager instance;

    public static RandomManager getInstance() {
        if (instance == null) {
            instance = new RandomManager();
        }
        return instance;
    }

    private RandomManager() {

    }

    /**
     * Uses the current top activity as the request context. The callback writes storage only after
     * the asynchronous response arrives. onFailure does nothing and returns false, so a failed
     * request leaves storage untouched.
     */
    private void getRandomNO() {


        Context context = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();

        GetKeyAndRandomReq req = (GetKeyAndRandomReq) KeyboardRpcRequestModel.getUr0051Request(context);
        performTaskNProgress(req, KeyAndRandomResultBean.class, new OnTaskCallback<KeyAndRandomResultBean>() {
            @Override
            public boolean onFailure(int i, String s) {
                return false;
            }

            @Override
            public void onResponse(KeyAndRandomResultBean resultBean) {
                if (!TextUtils.isEmpty(resultBean.header.errorCode) && resultBean.header.errorCode.equals(StringTable.get(117018))) {
                    AppCache.getInstance().putStorageData(StringTable.get(117019), resultBean.body.randomCode);
                }
            }
        });
    }

    public String getRandomNum() {
        return getRandomNum(true);
    }

    /**
     * Storage is read before the refresh starts, so nothing the refresh stores can change what
     * this call returns. An empty or null stored value returns the StringTable fallback instead.
     */
    public String getRandomNum(boolean isRefresh) {
        String randomCode = AppCache.getInstance().getStorageData(StringTable.get(33121));
        if (isRefresh) {
            getRandomNO();
        }
        if (TextUtils.isEmpty(randomCode)) {
            return StringTable.get(33122);
        }
        return randomCode;

    }
}
