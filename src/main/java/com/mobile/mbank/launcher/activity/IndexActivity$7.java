/*
 * Handles the reply to a request tied to the file at filePath, reporting to indexActivity. The
 * file is deleted whether the request fails or a response arrives. A response whose header
 * errorCode matches the expected table code and which has a body refreshes the front
 * IndexCommonFragment. A missing header or any other code shows a localized failure toast.
 */
package com.mobile.mbank.launcher.activity;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.fragment.BasePresenterFragment;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.launcher.fragment.IndexCommonFragment;

import app.scanner.StringTable;

class IndexActivity$7 implements IResponseCallback<BaseResponseBean<JSONObject>> {
    String filePath;
    IndexActivity indexActivity;

    @Override
    public void onFailure(int code, String message) {
        FileUtil.deleteFile(filePath);
        // Toast type 4 shows the message passed to the failure callback, in the same icon style as
        // the failure toasts in onResponse.
        ToastUtil.showToastWithIcon(indexActivity, 4, message, true);
    }

    @Override
    public void onResponse(BaseResponseBean<JSONObject> bean) {
        HeaderBean header = bean.header;
        if (header != null) {
            String errorCode = header.errorCode;
            // With the table constant on the left, a null errorCode cannot throw. A matching code
            // with a null body shows nothing but still reaches the delete below.
            if (StringTable.get(99048).equals(errorCode)) {
                if (bean.body != null) {
                    BasePresenterFragment frontFragment = indexActivity.frontFragment;
                    if (frontFragment != null && frontFragment instanceof IndexCommonFragment) {
                        ((IndexCommonFragment) frontFragment).setRefreshing();
                    }
                }
            } else {
                ToastUtil.showToastWithIcon(indexActivity, 4, indexActivity.getString(R.string.hiht_usericon_settingfail), true);
            }
        } else {
            ToastUtil.showToastWithIcon(indexActivity, 4, indexActivity.getString(R.string.hiht_usericon_settingfail), true);
        }
        // 上传结束后删除临时文件
        FileUtil.deleteFile(filePath);
    }
}
