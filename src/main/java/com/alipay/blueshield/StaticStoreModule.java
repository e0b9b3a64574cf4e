/*
 * Fetches stored custom data through a single EdgeNativeBridge call keyed by an auth content and a
 * primary key, then reports the call's cost and outcome. initialize should run first so that
 * storeSwitch holds the configured value; until then it stays 0. Each sampled report carries
 * storeSwitch. A bridge failure is logged and becomes a null result rather than an exception.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;

public class StaticStoreModule implements IStaticStoreModule{
	
	private Context context;
	private int storeSwitch = 0;

	@Override
	public String getCustomData(String authContent, String primaryKey) {
		// code stays 0 on success and takes the EdgeException's error code on failure, when result
		// stays null. shouldSample uses that code to decide whether the timing report is sent.
		int code = 0;
		String result = null;
		long start = System.currentTimeMillis();
		try {
			result = doTrustedStaticStore(authContent, primaryKey);
		} catch (EdgeException e) {
			code = e.getErrorCode();
			String msg = new StringBuilder(StringTable.get(116084)).append(e.getErrorCode()).toString();
			LogHelper2.reportError(StringTable.get(116085), msg);
		} 
		
		long end = System.currentTimeMillis();
		
		if(TrustedTerminalUtils.shouldSample(code)) {
	        String costString = String.valueOf(end - start);
	        String codeStr = String.valueOf(code);
	        HashMap<String, String> logMap = new HashMap<String, String>();
	        logMap.put(StringTable.get(116086), costString);
	        logMap.put(StringTable.get(116087), codeStr);
	        String switchStr = String.valueOf(storeSwitch);
	        logMap.put(StringTable.get(116088), switchStr);
	        MdapReporter.reportTtmInfo(StringTable.get(116089), StringTable.get(116090), StringTable.get(116091), logMap);
		}
		
		return result;
	}
	
	private String doTrustedStaticStore(String authContent, String primaryKey) throws EdgeException{
		Integer method =  -924719318;
		String su = (String)EdgeNativeBridge.scpInvokeEvent(method, authContent, primaryKey);
		return su;
	}
	
	@Override
	public int initialize(Context context){
		this.context = context;
		String switchStr = GlobalConfig.getGlobalSwitch(StringTable.get(116092));
		
		// A switch value that parseInt rejects, null included, throws here and leaves the switch
		// at 0.
		try {
			storeSwitch = Integer.parseInt(switchStr);
		} catch(Throwable e) {
			storeSwitch = 0;
		}
		
		return 0;
	}
	
	@Override
	public int finitialize(){
		return 0;
	}
}
