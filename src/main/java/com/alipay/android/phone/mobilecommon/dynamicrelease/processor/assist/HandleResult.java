/*
 * Applies the outcome of processing a batch of dynamic-release resources. handleProcessResult
 * turns the type name into a DynamicResourceBizType, sends bundle and BirdNest results to
 * handleBundleResult and hotpatch results to handleHotpatchResult, and does nothing for RESOURCE
 * and CMD. For bundles and BirdNest, a successful outcome prunes old version directories, marks
 * the items processed in the database, writes one behaviour log per canceled and already-applied
 * entry, notifies the callback and records the new version in the global log context. For
 * hotpatch, a successful outcome flagged for quick rollback records or resets the hotpatch version
 * and description, and mirrors the description in SharedPreferences. The boolean passed back up
 * the chain tells the caller whether the result was applied.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import app.scanner.M;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description : RPC请求的资源,请求处理完后，返回结果处理.<br>
 */
public class HandleResult {

	/**
	 * 处理当前资源应用结果
	 * @param context
	 * @param processResult 资源处理结果，为null时按EXCEPTION处理
	 * @param bizType		DynamicResourceBizType的名称
	 * @param locExpectVer	如果该BizType是Bundle或BirdNest，那么入参locExpectVer来替代LoggerFactory.getLogContext().setBundleVersion() or setBirdNestVersion()
	 * @param canceledList
	 * @param alreadyList
	 * @param callback
	 * @return 结果是否已应用<br>
	 */
	public boolean handleProcessResult(Context context, DynamicReleaseProcessResult processResult, String bizType, String locExpectVer, List<DynamicReleaseEntity> canceledList, List<DynamicReleaseEntity> alreadyList, IDynamicReleaseCallback callback) {
		final String TAG = M.b(116334);
		LoggerFactory.getTraceLogger().debug(TAG, M.b(116328)+processResult+M.b(116329)+bizType+M.b(116330)+locExpectVer+M.b(116331)+ StringUtil.collection2String(canceledList)+M.b(116332)+StringUtil.collection2String(alreadyList)+M.b(116333));
		// A null result is treated as EXCEPTION, so neither handler ever switches on null.
		if (processResult == null) {
			processResult = DynamicReleaseProcessResult.EXCEPTION;
		}
		// Enum valueOf throws IllegalArgumentException for a name that is not a constant and
		// NullPointerException for null, and nothing here catches either.
		DynamicResourceBizType bizT = DynamicResourceBizType.valueOf(bizType);
		boolean willRestart = false;
		switch (bizT) {
			case BUNDLE:
			case BIRDNEST:
				willRestart=handleBundleResult(context, processResult, bizType, locExpectVer, canceledList, alreadyList, bizT, callback);
				break;
			case HOTPATCH:
				willRestart=handleHotpatchResult(context, processResult, bizType, locExpectVer, canceledList, alreadyList);
				break;
			case RESOURCE:
			case CMD:
				break;
			default:
				LoggerFactory.getTraceLogger().error(TAG, M.b(116335)+bizT);
				break;
		}
		return willRestart;
	}

	/**
	 * Returns true only when the shared success branch for ordinals 0 and 1 reaches its end
	 * without throwing. Every other outcome returns false, and so does a failure inside that
	 * branch.
	 */
	private boolean handleBundleResult(Context context, DynamicReleaseProcessResult processResult, String bizType, String locExpectVer, List<DynamicReleaseEntity> canceledList, List<DynamicReleaseEntity> alreadyList, DynamicResourceBizType bizT, IDynamicReleaseCallback callback) {
		boolean willRestart=false;
		final String TAG = M.b(116294);
		// 按处理结果的声明顺序分支
		switch (processResult.ordinal()) {
			// Both ordinals share one branch. The callback learns which of them applied only
			// through onFinish, which receives true just for SUCCESS_NEED_RESTART.
			case 0:
			case 1: {
				//Bundle,BirdNest 安装成功立即清除老的缓存文件;
				clearOldCacheFiles(context, bizT, locExpectVer);
				// clearOldCacheFiles runs before this try, so an exception it throws leaves the
				// method instead of reaching the error logging in the catch block.
				try {
					//Now&To Resource items should change state in db to PROCESSED.  可能有异常
					Set<String> resIds = ItemListHelper.collect(alreadyList, canceledList, true);
					TraceLogger.d(TAG, M.b(116298)+StringUtil.collection2String(resIds));
					// The database update runs first. If it throws, the success logs, the callback
					// and the version change are all skipped, and the catch block logs every entry
					// as failed instead.
					DynamicReleaseDatabaseHelper.getInstance(context).updateDynamicResourceItemProcessed(bizType, locExpectVer, canceledList, alreadyList, resIds);
		
					if(canceledList!=null&&!canceledList.isEmpty()){
						for(DynamicReleaseEntity releaseEntity : canceledList){
							String resId = releaseEntity.resId;
							String resVersion = releaseEntity.resVersion;
							
							Map<String, String> logParams = releaseEntity.getLogParams();
							DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 0, M.b(116299), logParams);
						}
					}
					
					if(alreadyList!=null&&!alreadyList.isEmpty()){
						for(DynamicReleaseEntity releaseEntity : alreadyList){
							String resId = releaseEntity.resId;
							String resVersion = releaseEntity.resVersion;
							
							Map<String, String> logParams = releaseEntity.getLogParams();
							DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, M.b(116300), logParams);
						}
						// The callback is notified only when alreadyList has entries. Its own
						// exceptions are caught here so they cannot fall into the outer catch and
						// relabel a success as a failure.
						if(callback != null){
							try{
								callback.onFinish((processResult == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART));
							}catch(Throwable e){
								TraceLogger.w(TAG, e);
							}
						}
					}
		
					// The version recorded here is what the next clearOldCacheFiles call reads as
					// the directory to keep.
					if (DynamicResourceBizType.BUNDLE == bizT) {
						TraceLogger.w(TAG, M.b(116302)+LoggerFactory.getLogContext().getBundleVersion()+M.b(116301)+locExpectVer);
						LoggerFactory.getLogContext().setBundleVersion(locExpectVer);
					} else if (DynamicResourceBizType.BIRDNEST == bizT) {
						TraceLogger.w(TAG, M.b(116303)+LoggerFactory.getLogContext().getBirdNestVersion()+M.b(116301)+locExpectVer);
						LoggerFactory.getLogContext().setBirdNestVersion(locExpectVer);
					} else {
						TraceLogger.w(TAG, M.b(116304)+bizT);
					}
					// Removes files/<lower-case type name>/<locExpectVer>, for example
					// files/bundle/<locExpectVer> for BUNDLE. The delete result is only logged, so
					// a failed delete still sets willRestart.
					File bundleDir = new File(new File(context.getFilesDir(), bizT.name().toLowerCase()), locExpectVer);
					boolean clear = FileUtil.deleteFile(bundleDir);
					TraceLogger.w(TAG, clear+M.b(116305)+bundleDir);
					willRestart = true;
				} catch (Throwable e) {
					if(canceledList!=null&&!canceledList.isEmpty()){
						for(DynamicReleaseEntity releaseEntity : canceledList){
							String resId = releaseEntity.resId;
							String resVersion = releaseEntity.resVersion;
							
							Map<String, String> logParams = releaseEntity.getLogParams();
							DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 0, M.b(116306), e, logParams);
						}
					}
					
					if(alreadyList!=null&&!alreadyList.isEmpty()){
						for(DynamicReleaseEntity releaseEntity : alreadyList){
							String resId = releaseEntity.resId;
							String resVersion = releaseEntity.resVersion;
							
							Map<String, String> logParams = releaseEntity.getLogParams();
							DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, M.b(116307), e, logParams);
							
							// onError(-6) is called once per alreadyList entry, so three entries
							// produce three calls. Nothing reaches the callback when only
							// canceledList has entries.
							if(callback != null){
								try{
									callback.onError(-6, e.getMessage());
								}catch(Throwable ex){
									TraceLogger.w(TAG, ex);
								}
							}
						}
					}
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
				break;
			}
			// Ordinal 2 needs no action. Ordinal 3 only reports error code -7, without writing any
			// entry logs.
			case 2:
				break;
			case 3: {
				if(callback != null){
					try{
						callback.onError(-7, null);
					}catch(Throwable ex){
						TraceLogger.w(TAG, ex);
					}
				}
                break;
			}
            // Any other ordinal builds a RuntimeException only to log it and to carry its message
            // into onError(-8). Both lists are logged as failed.
            default: {
            	RuntimeException e = new RuntimeException(M.b(116295)+processResult);
            	LoggerFactory.getTraceLogger().error(TAG, e);
            	
            	if(canceledList!=null&&!canceledList.isEmpty()){
					for(DynamicReleaseEntity releaseEntity : canceledList){
						String resId = releaseEntity.resId;
						String resVersion = releaseEntity.resVersion;
						
						Map<String, String> logParams = releaseEntity.getLogParams();
						DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 0, M.b(116296), e, logParams);
					}
				}
            	
            	try{
					callback.onError(-8, e.getMessage());
				}catch(Throwable ex){
					TraceLogger.w(TAG, ex);
				}
            	
            	if(alreadyList!=null&&!alreadyList.isEmpty()){
					for(DynamicReleaseEntity releaseEntity : alreadyList){
						String resId = releaseEntity.resId;
						String resVersion = releaseEntity.resVersion;
						
						Map<String, String> logParams = releaseEntity.getLogParams();
						DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, M.b(116297), e, logParams);
					}
				}
                break;
            }
		}
		return willRestart;
	}
	
	/**
	 * Only SUCCESS does any work. The method returns true only when the entry it examines has
	 * quickRollback equal to 1.
	 */
	private boolean handleHotpatchResult(Context context, DynamicReleaseProcessResult processResult, String bizType, String locExpectVer, List<DynamicReleaseEntity> canceledList, List<DynamicReleaseEntity> alreadyList) {
		final String TAG = M.b(116308);
		if(DynamicReleaseProcessResult.SUCCESS ==processResult){
			LoggerFactory.getTraceLogger().warn(TAG, M.b(116309)+processResult+M.b(116310)+bizType+M.b(116311)+locExpectVer+M.b(116312)+ StringUtil.collection2String(canceledList)+M.b(116313)+StringUtil.collection2String(alreadyList)+M.b(116314));
		}
		boolean finz = false;
		switch (processResult) {
    		// 如果有成功安装的项，则直接返回不对取消的项进行处理。
			case SUCCESS: {
				final String prefsName = M.b(116315);
				final String descKey = M.b(116316);
				// Only the first already-applied entry is consulted. A non-empty alreadyList
				// always ends at the break below, so the canceled list is ignored even when that
				// entry's flag is not 1.
				if (alreadyList != null && !alreadyList.isEmpty()){
					DynamicReleaseEntity rsi = alreadyList.get(0);
					int quickRollback = rsi.getQuickRollback();
					if(1 == quickRollback){
						LoggerFactory.getLogContext().setHotpatchVersion(rsi.getDynamicReleaseVersion());
						LoggerFactory.getLogContext().setHotpatchDesc(rsi.getIssueDesc());
						finz = true;
						
						String newIssueDesc = rsi.getIssueDesc();
						if(!TextUtils.isEmpty(newIssueDesc)) {
					        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
					        String currentHotpatchDesc = sp.getString(descKey, M.b(116317));
					        // The stored description is rewritten only when it differs from the
					        // new one. An empty new description is only logged and leaves the
					        // stored value untouched.
					        if(!TextUtils.equals(newIssueDesc, currentHotpatchDesc)) {
					        	sp.edit().putString(descKey, newIssueDesc).apply();
					        	LoggerFactory.getTraceLogger().info(TAG, M.b(116320)+currentHotpatchDesc+M.b(116321)+newIssueDesc+M.b(116322));
					        } else {
					        	LoggerFactory.getTraceLogger().info(TAG, M.b(116318)+newIssueDesc+M.b(116319));
					        }
						} else {
							LoggerFactory.getTraceLogger().info(TAG, M.b(116323)+newIssueDesc+M.b(116324));
						}
					}
					
					break;
				}
				
				// Reached only when no entry was applied. If the first canceled entry is flagged
				// for quick rollback, the hotpatch values in the log context are reset and the
				// stored description is removed.
				if (canceledList != null &&!canceledList.isEmpty()) {
					DynamicReleaseEntity rsi = canceledList.get(0);
					int quickRollback = rsi.getQuickRollback();
					if(1 == quickRollback){
						String resetValue = M.b(116325);
						LoggerFactory.getLogContext().setHotpatchVersion(resetValue);
						LoggerFactory.getLogContext().setHotpatchDesc(resetValue);
						LoggerFactory.getLogContext().setHotpatchBundleVersion(M.b(116326));
						finz = true;
						
						//清除保存在sp中的issueDesc
	        			context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(descKey).apply();
	        			LoggerFactory.getTraceLogger().info(TAG, M.b(116327));
					}
					break;
				}
				
				break;
			}
			default:break;
		}
		return finz;
	}
	
	/**
	 * 保留当前版本和期望版本的目录，其它老的目录全部删除
	 * */
	public static void clearOldCacheFiles(Context context, DynamicResourceBizType bizT, String expectuteVer) {
		// Keeps at most two version directories under files/<lower-case type name>: the version
		// currently recorded in the log context and expectuteVer. BUNDLE proceeds only when a
		// stored preference matches a set value. Types other than BUNDLE and BIRDNEST leave elder
		// null and return at the next check.
		File bundleFilesDir = new File(context.getFilesDir(), bizT.name().toLowerCase());
		
		String elder=null;
		switch (bizT) {
			case BUNDLE:
				SharedPreferences sp =context.getSharedPreferences(M.b(116285), Context.MODE_PRIVATE);
				String prefValue = sp.getString(M.b(116286), M.b(116287));
				if(M.b(116288).equals(prefValue)){
					elder = LoggerFactory.getLogContext().getBundleVersion();
				}else{
					return;
				}
				break;
			case BIRDNEST:
				elder = LoggerFactory.getLogContext().getBirdNestVersion();
				break;
			default:
				break;
		}
		// With no recorded version, or one equal to this marker, nothing is deleted.
		if(elder==null||M.b(116289).equals(elder)){
			return;
		}

		final String elderDir = new File(bundleFilesDir, elder).getAbsolutePath();
		final String expectuteVerDir = new File(bundleFilesDir, expectuteVer).getAbsolutePath();
		File[] listFiles = bundleFilesDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						// The match is a path-prefix test. If elder is 1.0, a sibling directory
						// 1.0.1 is kept too, because its absolute path starts with the path of
						// 1.0. Plain files are never deleted.
						if(pathname.isDirectory()&&(!pathname.getAbsolutePath().startsWith(elderDir))&&(!pathname.getAbsolutePath().startsWith(expectuteVerDir))){
							return true;
						}
						return false;
					}
				});
		if(listFiles!=null&&listFiles.length>0){
			for(File f: listFiles){
				// The delete result is not checked. The log line lists whatever f.list() returns
				// after the delete.
				FileUtil.deleteFile(f);
				String delLog = M.b(116290)+f+M.b(116291)+StringUtil.join(f.list(), M.b(116292));
				TraceLogger.d(M.b(116293), delLog);
			}
		}
	}
}
