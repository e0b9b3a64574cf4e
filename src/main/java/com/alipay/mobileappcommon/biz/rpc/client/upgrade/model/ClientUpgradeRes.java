/*
 * Serializable holder for the client-upgrade RPC reply; its fields are public and are written
 * directly, as MdsHostMapUtil does with downloadURL.
 */
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * 客户端升级服务RPC返回对象
 */
public class ClientUpgradeRes implements Serializable{
	private static final long serialVersionUID = 0L;
	/**
	 * usrId
	 */
	public String userId;
	/**
	 * 返回升级流程状态码
	 */
	public Integer resultStatus = 0;
	/**
	 * 最新的版本号
	 */
	public String newestVersion;
	/**
	 * 适应升级版本号(升级版本号)
	 */
	public String upgradeVersion;
	/**
	 * 下载URL
	 */
	public String downloadURL;
	/**
	 * 升级包大小
	 */
	public Long fileSize;
	/**
	 * 发布描述
	 */
	public String memo;
	/**
	 * fullMd5校验
	 */
	public String fullMd5;
	/**
	 * 是否是testFlight下载
	 */
	public Boolean isTf;
	/**
	 * testFlight的下载URL
	 */
	public String testFlight;
	/**
	 * 升级引导文案
	 */
	public String guideMemo;

	/**
	 * 静默升级
	 */

	public int silentType;
	/**
	 * 静默升级值是否wifi
	 */
	public int isWifi;
	
	public String netType;

	/**
	 * The 64-bit package has its own URL, size and checksum fields, and the host mapping leaves
	 * them untouched.
	 */
	public String android64DownloadUrl;
	
	public Long android64FileSize;
	
	public String android64FileMd5;

	static {
		StringTable.init(ClientUpgradeRes.class, 2395);
	}
}
