/*
 * Diagnostic record for the sync flow. It extends the monitor logger model with the owning
 * thread's id and with ack-sent and dispatched flags, which SyncFastDiagnose uses to find a
 * thread's record and to decide when it is complete. It also renders every field into one log
 * line.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;

import app.scanner.StringTable;

import java.util.Map;

class DiagnoseModel extends MonitorLoggerModel {

	/**
	 * 线程标识
	 */
	long threadId;
	
	/**
	 * 是否ack已发送
	 */
	boolean ackSended = false;
	
	/**
	 * 是否已分发
	 */
	boolean dispatched = false;
	
	/**
	 * 往param3后追加数据
	 * @param appendInfo
	 */
	public void appendToParam3(String appendInfo) {
		if(TextUtils.isEmpty(appendInfo)) {
			return;
		}
		String oldP3 = this.getParam3();
		// Null or empty appendInfo has already returned above, so param3 grows only by a separator
		// plus non-empty text.
		String newP3 = oldP3 + StringTable.get(66096) + appendInfo;
		this.setParam3(newP3);
	}
	
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(StringTable.get(66097)).append(threadId);
    	String separator = StringTable.get(66098);
    	sb.append(separator);
    	sb.append(StringTable.get(66099)).append(this.getSubType()).append(separator);
    	sb.append(StringTable.get(66100)).append(this.getParam1()).append(separator);
    	sb.append(StringTable.get(66101)).append(this.getParam2()).append(separator);
    	sb.append(StringTable.get(66102)).append(this.getParam3()).append(separator);
    	
    	sb.append(StringTable.get(66103));
    	Map<String, String> extParam = this.getExtPramas();
    	// A null ext map leaves only the opening and closing markers after param3.
    	if(extParam!=null) {
    		for(Map.Entry<String, String> entry:extParam.entrySet()) {
    			sb.append(entry.getKey()).append(StringTable.get(66104)).append(entry.getValue()).append(separator);
    		}
    	}
    	return sb.append(StringTable.get(66105)).toString();
    }
}
