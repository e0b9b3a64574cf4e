/*
 * Runs as a task that sets the DalreLiaEdit license and then fetches the key-and-random data. It
 * stores the returned random code in AppCache and publishes the returned public key through
 * KeyboardConstants.DalreLia_PublicKey. run sets mContext before getRandomNO passes it to the
 * request builder, so getRandomNO must not be reached any other way first. The static block loads
 * this class's string table and a native library when the class is first initialised.
 */
package com.mobile.mbank.keyboard.pipeline;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.dalrelia.DalreLiaEdit;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.keyboard.custom.KeyboardConstants;
import com.mobile.mbank.keyboard.rpc.GetKeyAndRandomReq;
import com.mobile.mbank.keyboard.rpc.KeyAndRandomResultBean;
import com.mobile.mbank.keyboard.rpc.KeyboardRpcRequestModel;

import app.scanner.StringTable;

@Keep
public class DalreliaInit extends BasePresenter implements Runnable {

    static {
        StringTable.load(DalreliaInit.class, 3195);
        System.loadLibrary(StringTable.get(29585));
    }

    private static final String PASS_GUARD = null;
    private Context mContext;

    private void getRandomNO() {
        GetKeyAndRandomReq req = (GetKeyAndRandomReq) KeyboardRpcRequestModel
                .getUr0051Request(mContext);
        this.performTaskNProgress(req,
                KeyAndRandomResultBean.class,
                new OnTaskCallback<KeyAndRandomResultBean>() {
                    @Override
                    public boolean onFailure(int code, String msg) {

                        return false;
                    }

                    @Override
                    public void onResponse(KeyAndRandomResultBean resultBean) {
                        // Only a non-empty header error code equal to this StringTable value
                        // stores the code and replaces the shared public key. Any other response
                        // leaves both as they were, and so does onFailure.
                        if (!TextUtils.isEmpty(resultBean.header.errorCode) && resultBean.header.errorCode.equals(StringTable.get(4787))) {
                            AppCache.getInstance().putStorageData(StringTable.get(4788), resultBean.body.randomCode);
                            //获取公钥
                            KeyboardConstants.DalreLia_PublicKey = resultBean.body.publicKey;
                            String message = StringTable.get(4789) + KeyboardConstants.DalreLia_PublicKey;
                            Logcat.e(StringTable.get(4790), message);
                        }
                    }
                });
    }

    @Override
    public void run() {
        // The activity on top at the moment run executes becomes the context for the request.
        mContext = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        initDalreLia();
        getRandomNO();
    }

    private void initDalreLia() {
        // The license is a meta-data value read through Utils.getMetaData, and it is set before
        // the request goes out.
        DalreLiaEdit.setLicense(Utils.getMetaData(StringTable.get(29586)));
    }

}
