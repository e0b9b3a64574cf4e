/*
 * Handles the buttons of the regular upgrade prompt for one upgrade response. The positive button
 * reports a click and calls startDownload. The negative one reports the click, calls later and
 * writes a trace line. The update service then re-initialises the dialog for any button.
 * startDownload caches the newest version for a week, then always hands the update service a URL
 * and MD5 chosen from the response, with the flag true only for result status 203 or 206.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

/**
 * @Description 用户点击对话框时监听
 */
public class UpgradeDialogListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	private UpdateServices updateServices;

	private static final String TAG = null;

	private ClientUpgradeRes updateRes;

	private DiskCacheService mDiskCacheService;

	static {
		StringTable.register(UpgradeDialogListener.class, 3721);
	}

	@SuppressWarnings("static-access")
	public UpgradeDialogListener(ClientUpgradeRes updateRes, UpdateServices updateServices) {
		this.updateRes = updateRes;
		this.updateServices = updateServices;
		mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
	}

	/**
	 * 行为埋点
	 *  @param res ClientUpgradeRes
	 * @param download download
     */
	private void reportClickEvent(ClientUpgradeRes res, boolean download){

		// A null response logs nothing. For 203 or 206 the download flag is ignored and one
		// CLICKED behaviour log with the upgrade version is written. Other statuses build a
		// Behavor whose param1 tells download from later and whose param3 comes from getWifiMac.
		if(res != null){
			int resultStatus = res.resultStatus;
			if (203 == resultStatus
					|| 206 == resultStatus) {
				LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED,
						StringTable.get(116878), StringTable.get(116879),
						StringTable.get(116880), StringTable.get(116881),
						res.upgradeVersion);
			} else {
				Behavor behavor = new Behavor();
				behavor.setUserCaseID(StringTable.get(116872));
				behavor.setSeedID(StringTable.get(116873));
				behavor.setParam2(StringTable.get(116874));
				behavor.setParam3(getWifiMac());
				behavor.addExtParam(StringTable.get(116875), res.upgradeVersion);
				if(download){
					behavor.setParam1(StringTable.get(116876));
					LoggerFactory.getBehavorLogger().click(behavor);
				} else {
					behavor.setParam1(StringTable.get(116877));
					LoggerFactory.getBehavorLogger().click(behavor);
				}
			}
		}

	}

	/**
	 * Returns the same string-table entry on every call; nothing is read from the device.
	 */
	private String getWifiMac(){
		return StringTable.get(116871);
	}

	/**
	 * 处理稍后更新
     */
	public void later(){
		// As in the silent listener, only status 202 caches newestVersion, for 604800 seconds (one
		// week). Any exception, including one from a null newestVersion, is logged, and the notify
		// still runs.
		if (updateRes.resultStatus == 202) {
			try {
				mDiskCacheService.put(null, null, StringTable.get(116882),
						updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
						604800L, StringTable.get(116883));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(StringTable.get(116884), StringTable.get(116885),e);
			}
		}
		UpdateUtils.updateNotify();
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// These are two separate checks, but which holds one value, so at most one branch runs.
		// The click is reported before its action.
		if (DialogInterface.BUTTON_POSITIVE == which) {
			reportClickEvent(updateRes, true);
			startDownload();
		}
		if (DialogInterface.BUTTON_NEGATIVE == which) {
			reportClickEvent(updateRes, false);
			later();
			LoggerFactory.getTraceLogger().info(StringTable.get(116886), StringTable.get(116887));
		}

		// Re-initialised after every click, whether or not a branch matched.
		updateServices.reInitUpdateDialog();
	}

	/**
	 * 开始下载
     */
	public void startDownload(){
		String logTag = StringTable.get(116888);
		// 先缓存本次点击更新的版本号
		try {
			// A cache error is only logged, so the download below still starts.
			mDiskCacheService.put(null, null, StringTable.get(116889), updateRes.newestVersion.getBytes(),
					System.currentTimeMillis(), 604800L, StringTable.get(116890));
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(logTag,StringTable.get(116891),e);
		}

		Bundle bundle = new Bundle();
		String version = updateRes.upgradeVersion;
		// The bundle carries the upgrade version into the update call.
		bundle.putString(StringTable.get(116892), version);
		// 203、206：显示进度框后下载
		int resultStatus = updateRes.resultStatus;
		LoggerFactory.getTraceLogger().debug(logTag,StringTable.get(116893).concat(String.valueOf(resultStatus)));
		if (resultStatus == 203 || resultStatus == 206) {
			MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
			String message = ResourcesUtil.getString(R.string.about_update_force_process).toString();
			// This uses the three-argument showProgressDialog with false and null, where the
			// silent listener passes only the message.
			microApplicationContext.showProgressDialog(message,false,null);
			updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(updateRes),UpgradeCpuSelectorHelper.getFullMd5(updateRes), true, bundle);
		} else {
			// Every other status still downloads, with the flag false and no progress dialog.
			updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(updateRes),UpgradeCpuSelectorHelper.getFullMd5(updateRes), false, bundle);
		}
	}
}
