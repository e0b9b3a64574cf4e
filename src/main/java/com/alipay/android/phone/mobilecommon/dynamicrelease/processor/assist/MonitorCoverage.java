/*
 * Writes a coverage log for dynamic release. writeLog decides whether a report is due by comparing
 * the current values with those kept in a multi-process SharedPreferences file, and stores the
 * values that changed. When reporting, it builds an attribute map from the user tag, stored
 * preference values, the current hotpatch version and description, and the applied resource items
 * from the database, then passes it to DynamicReleaseBehaveLogger.writeCoverageLog. writeLog is
 * static synchronized, so calls in one process run one at a time.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import app.scanner.M;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 覆盖率日志上报
 * */
public final class MonitorCoverage {
	private static final String KEY_MONITOR_COVERAGE = null;
	private static final String KEY_USER_TAG = null;
	private static final String KEY_HOTPATCH_VERSION = null;
	private static final String KEY_HOTPATCH_DESC = null;

	/**
	 * Formatted only inside the synchronized writeLog, so its format calls never overlap within a
	 * process.
	 */
	private static final DateFormat DATE_FORMAT;

	static {
		M.a(MonitorCoverage.class, 1374);
		DATE_FORMAT = new SimpleDateFormat(M.b(4846), Locale.US);
	}

	public static synchronized void writeLog(Context context, boolean immediate) {
		TraceLogger.i(M.b(4847), M.b(4848)+immediate+M.b(4849));
		String presentTime=DATE_FORMAT.format(new Date());
		boolean report = false;
		String userTag = StrategyFactory.getInstance(context).getUserTag();
		SharedPreferences sharedpreferences = context.getSharedPreferences(M.b(4850), Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// An immediate call always reports and refreshes only the stored time. A periodic call
		// reports when any of four values changed. For example, the same time string but a new
		// user tag sets report to true and stores the tag.
		if (immediate) {
			editor.putString(M.b(4851), presentTime);
			report = true;
		} else {//周期统计
			//比如现在是3.10号,但是上次采集是在3.9号，则也直接执行一次Monitor上报
			String lastCommitDate = sharedpreferences.getString(M.b(4852), M.b(4853));
			if(!StringUtil.equals(presentTime, lastCommitDate)){
				editor.putString(M.b(4854), presentTime);
				report = true;
			}
			String lastTag = sharedpreferences.getString(M.b(4855), null);
			// A null current value never triggers a report or overwrites the stored one. The same
			// holds for the hotpatch version and description below.
			if(null!=userTag&&!userTag.equals(lastTag)){
				editor.putString(M.b(4856), userTag);
				report = true;
			}
			final String lastHotpatchVer = sharedpreferences.getString(M.b(4857), M.b(4858));
			String newlyHotpatchVer = LoggerFactory.getLogContext().getHotpatchVersion();
			if(null!=newlyHotpatchVer&&!newlyHotpatchVer.equals(lastHotpatchVer)){
				editor.putString(M.b(4859), newlyHotpatchVer);
				report = true;
			}
			
			final String lastHotpatchDesc = sharedpreferences.getString(M.b(4860), M.b(4861));
			final String newlyHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
			if(null != newlyHotpatchDesc && !newlyHotpatchDesc.equals(lastHotpatchDesc)) {
				editor.putString(M.b(4862), newlyHotpatchDesc);
				report = true;
			}
		}
		// commit is synchronous, so the preference reads used to build the attribute map see the
		// values written just above.
		editor.commit();
		if (report) {
			Map<String, String> attrs = new HashMap<String, String>();
			attrs.put(M.b(4863), M.b(4864));
			attrs.put(M.b(4865), userTag);
			attrs.put(M.b(4866), sharedpreferences.getString(M.b(4867), null));
			attrs.put(M.b(4868), sharedpreferences.getString(M.b(4869), null));
			attrs.put(M.b(4870), sharedpreferences.getString(M.b(4871), null));
			attrs.put(M.b(4872), Long.toString(sharedpreferences.getLong(M.b(4873), 0L)));

			obtainUCCoreCoverage(attrs);
			String lastHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
			if((!TextUtils.isEmpty(lastHotpatchDesc)) && !TextUtils.equals(M.b(4874), lastHotpatchDesc)) {
				attrs.put(DynamicResourceBizType.HOTPATCH.name()+M.b(4875), lastHotpatchDesc);
			}
			// The description is stored even when it equals the marker that kept it out of the
			// attribute map. The version below is handled the same way.
			if(!TextUtils.isEmpty(lastHotpatchDesc)) {
				sharedpreferences.edit().putString(M.b(4876), lastHotpatchDesc).apply();
			}
			String lastHpVer = LoggerFactory.getLogContext().getHotpatchVersion();
			if((!TextUtils.isEmpty(lastHpVer)) && !TextUtils.equals(M.b(4877), lastHpVer)) {
				attrs.put(DynamicResourceBizType.HOTPATCH.name(), lastHpVer);
			}
			if(!TextUtils.isEmpty(lastHpVer)) {
				sharedpreferences.edit().putString(M.b(4878), lastHpVer).apply();
			}
			
			//加入已应用的资源项，最多尝试2次
			 int counter = 0;
			 // Up to two attempts, leaving the loop on the first success. If both attempts throw,
			 // counter reaches 2 and the report goes out without any database items.
			 while(counter<2){
				 try {
					 Map<String, String> dbresult = DynamicReleaseDatabaseHelper.getInstance(context).queryAppliedDynamicResourceItem();
					 if(dbresult!=null&&!dbresult.isEmpty()){
						 attrs.putAll(dbresult);
					 }
					 break;
				 } catch (Throwable e) {
					 LoggerFactory.getTraceLogger().warn(M.b(4879), e);
					 counter++;
				 }
			 }
			
			 DynamicReleaseBehaveLogger.writeCoverageLog(attrs, true, M.b(4880), null);
		}
	}

	private static void obtainUCCoreCoverage(Map<String, String> attrs) {
		
	}

	private MonitorCoverage() {
	}

}
