/*
 * Serializable record with public fields for an upgrade result (status, package URL, versions,
 * MD5, guide text, silent-upgrade type and display sleep time) plus the client context it applies
 * to: current version, a Wi-Fi flag, network type and the utdid and userId values. It has no
 * behaviour; callers fill and read the fields directly.
 */
package com.alipay.mobile.android.security.upgrade.info;

import app.scanner.StringTable;

import java.io.Serializable;

public class UpgradeSyncInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	/**
	 * 业务结果码
	 */
	public int resultStatus;
	/**
	 * 下载地址
	 */
	public String downloadURL;
	/**
	 * 版本号
	 */
	public String upgradeVersion;
	/**
	 * 更新包md5
	 */
	public String fullMd5;
	/**
	 * 提示更新文字
	 */
	public String guideMemo;
	/**
	 * 最新版本号
	 */
	public String newestVersion;
	/**
	 * 静默升级类型
	 */
	public int silentType;
	/**
	 * 同步升级文案展示的sleep时间
	 */
	public int syncUpgradeSleepTime;
	/**
	 * 在当前版本是否是wifi接入
	 */
	public int isWifi;

	/**
	 * 当前版本version
	 */
	public String currentVersion;

	/**
	 * utdid
	 */
	public String utdid;

	/**
	 * 这一次的login_id
	 */
	public String userId;

	/**
	 * 网络类型wifi or 3g or 2g
	 */
	public String netType;

	static {
		StringTable.register(UpgradeSyncInfo.class, 2899);
	}
}
