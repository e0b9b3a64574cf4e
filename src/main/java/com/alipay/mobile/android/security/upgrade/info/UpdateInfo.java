/*
 * Plain serializable record of an upgrade offer with no logic: newest and upgrade versions, full
 * and light package URLs with their MD5 values, user-facing texts and a numeric result status, all
 * in public fields.
 */
package com.alipay.mobile.android.security.upgrade.info;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * 更新信息
 */
public class UpdateInfo implements Serializable {
	/**更新消息Key*/
	public final static String UPDATE_MSG_KEY = null;
	/**版本号*/
	public String newestVersion;
	/**下载地址*/
	public String downloadURL;
	/**提示更新文字*/
	public String memo;
	/**更新文案提醒，弹框说明*/
	public String guideMemo;
	/**升级版本号*/
	public String upgradeVersion;
	/**更新包md5*/
	public String fullMd5;
	/**业务结果码*/
	public int resultStatus;
	/**轻量级更新url*/
	public String lightUpgradeURL;
	/**轻量级更新md5*/
	public String lightUpgradeMd5;

	static {
		StringTable.register(UpdateInfo.class, 2909);
	}
}
