/*
 * When created, it fetches the RPC component's init parameter from the global init parameters and
 * copies its app secret into the transport configuration. syncAppSecret writes only when the
 * stored value differs. It then persists the changed entries and signals a switch update. If the
 * parameter is missing, onCreate returns at once; onDestroy does nothing.
 */
package com.mpaas.android.rpc.components;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NwSharedSwitchUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.utils.config.fmk.ConfigureOperationImpl;
import com.mpaas.core.impl.MPInit;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化 RPC 组件
 */
public class RpcInitServiceImpl extends RpcInitService {
    private void syncAppSecret(String appSecret) {
        ConfigureOperationImpl configureManager = TransportConfigureManager.getInstance();
        TransportConfigureItem item = TransportConfigureItem.APP_SEC;
        String sourceAppSecret = configureManager.getStringValue(item);
        // The map collects only changed entries, so logging, persisting and notifying happen only
        // after a real change. TextUtils.equals treats two nulls as equal, so a null secret with
        // nothing stored writes nothing.
        Map<String, String> map = new HashMap<String, String>();
        if (! TextUtils.equals(sourceAppSecret, appSecret)) {
            TransportConfigureManager.getInstance().setValue(item, appSecret);
            map.put(item.getConfigName(), appSecret);
        }
        if (map.size() > 0) {
            String message = M.b(37694) + map.size();
            LogCatUtil.debug(M.b(37695), message);
            // The new value is first set in memory, then passed in the map to updateConfig
            // together with the transport context; the switch notification follows.
            TransportConfigureManager.getInstance().updateConfig(TransportEnvUtil.getContext(), map, M.b(37696));
            NwSharedSwitchUtil.notifySwitchUpdate();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parameter found under this name must be an MPRPCInitParam, or the cast throws
        // ClassCastException.
        MPRPCInitParam rpcInitParam = (MPRPCInitParam) MPInit.getMPInitParam().getComponentInitParam(M.b(37697));
        if (rpcInitParam == null) {
            return;
        }
        syncAppSecret(rpcInitParam.getAppSecret());
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {

    }
}
