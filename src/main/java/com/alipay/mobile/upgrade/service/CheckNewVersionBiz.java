/*
 * Asks a remote upgrade endpoint whether a newer client version exists and records a behavior
 * event for each outcome. The constructor finds the RPC service in the application context, builds
 * a proxy for the upgrade facade and, when a gateway address is configured, points that proxy's
 * invoke context at it. checkNewVersion then builds the request, calls the proxy, hands the
 * response to a host-mapping step and logs a success, null-result or exception event before it
 * returns or rethrows. Only the proxy is kept as state, so one instance can run repeated checks.
 */
package com.alipay.mobile.upgrade.service;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级服务类
 *
 */
public class CheckNewVersionBiz {
    private final ClientUpgradeFacade mClientVersionServiceFacade;

    @SuppressWarnings("deprecation")
	public CheckNewVersionBiz() {
		RpcService mRpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        mClientVersionServiceFacade = mRpcService.getRpcProxy(ClientUpgradeFacade.class);
        // The invoke context belongs to this proxy, so setting the gateway URL on it affects only
        // calls made through mClientVersionServiceFacade.
        RpcInvokeContext rpcInvokeContext = mRpcService.getRpcInvokeContext(mClientVersionServiceFacade);

        // 配置了网关地址时使用该地址
        try {
       	// Any failure while reading or applying the configured gateway is logged and swallowed, so
       	// the constructor still finishes and the proxy keeps its default gateway.
       	MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
          String urlStr = MpaasPropertiesUtil.getMpaasapi(microAppContext.getApplicationContext());
          if(!TextUtils.isEmpty(urlStr)){
              rpcInvokeContext.setGwUrl(urlStr);
          }
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(StringTable.get(63586), e);
        }
    }

    public ClientUpgradeRes checkNewVersion() {
    	
    	// The null-response and exception branches share this event id and these two keys, so both
    	// kinds of failure are logged under one event and differ only in their values.
    	String bhvId = StringTable.get(63587);//monitor id for behavior tracking
    	String bhvD1 = StringTable.get(63588);//monitor key for error message 
    	String bhvD2 = StringTable.get(63589);
    	
		String bhvVersion = SdkVersionUtil.getVersion(StringTable.get(63590));
    	try{
    		// The start event is logged before the request is built, so every attempt is counted
    		// even when building the request throws.
    		LoggerFactory.getMpaasLogger().behavior(StringTable.get(63591),BizType.UPGRADE,bhvVersion);

        ClientUpgradeReq upgradeReq = UpdateUtils.buildClientUpgradeReq();
        LoggerFactory.getTraceLogger().debug(StringTable.get(63592), StringTable.get(63593) + upgradeReq.userId + StringTable.get(63594) + upgradeReq.productVersion + StringTable.get(63595)
            + upgradeReq.mobileModel + StringTable.get(63596) + upgradeReq.netType + StringTable.get(63597)
            + upgradeReq.osVersion);
        ClientUpgradeRes upgradeRes = mClientVersionServiceFacade.versionUpdateCheck(upgradeReq);

		// The host mapping runs before the null check below, so it also receives a null response.
		MdsHostMapUtil.mapMdsHost(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), upgradeRes);
        
		if(upgradeRes!=null){
			Map<String,String> bhvData = new HashMap<String, String>();
			// The result status is stored as text, so a status of 202 is logged as "202".
			bhvData.put(StringTable.get(63598), ""+upgradeRes.resultStatus);
			LoggerFactory.getMpaasLogger().behavior(StringTable.get(63599),BizType.UPGRADE,bhvVersion,bhvData);
		} else {
			Map<String,String> bhvData = new HashMap<String, String>();
			bhvData.put(bhvD2, StringTable.get(63600));
			bhvData.put(bhvD1, StringTable.get(63601));
			LoggerFactory.getMpaasLogger().behavior(bhvId,BizType.UPGRADE,bhvVersion,bhvData);
		}
        return upgradeRes;
    	} catch (Exception e){
			Map<String,String> bhvData = new HashMap<String,String>();
			bhvData.put(bhvD2, StringTable.get(63602));
			bhvData.put(bhvD1, e.getMessage());
			LoggerFactory.getMpaasLogger().behavior(bhvId,BizType.UPGRADE,bhvVersion,bhvData);
    		// The original exception is rethrown after the event is logged, so the caller still
    		// sees the failure.
    		throw e;
    	}

    }

}
