/*
 * Serializable holder pairing an upgrade-check response with a string naming where that response
 * came from; both public fields are set and read directly.
 */
package com.alipay.mobile.android.security.upgrade.info;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * 包装类，保存更新内容及其数据来源
 */
public class ClientUpgradeResWrap implements Serializable {
	private static final long serialVersionUID = 0L;
	/**更新的内容*/
	public ClientUpgradeRes clientUpgradeRes;
	/**数据来源*/
	public String dataSourceType;

	static {
		StringTable.register(ClientUpgradeResWrap.class, 4024);
	}
}
