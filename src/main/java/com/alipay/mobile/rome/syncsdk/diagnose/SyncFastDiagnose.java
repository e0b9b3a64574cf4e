/*
 * Keeps diagnostic models for sync-message flows in one static concurrent map and sends each to
 * the monitor logger when its flow ends. A record is opened by addTraceIdAndType, or on first use
 * by addParam3, addExtParamByTraceId or checkDoMonitor. It is enriched either by trace id or by
 * finding the model whose threadId equals the calling thread's id. It is closed by doMonitor, by
 * doMonitorByThreadId or by the ack/dispatch pairing in applyStateAndExt; each of these removes
 * the model from the map before recording it. Stored models are only read or changed after
 * SyncConfigStrategy.isNoNeedRecordLog() returns false.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class SyncFastDiagnose {
	/**
	 * 追踪ID
	 */
	public static final String TRACE_ID_KEY = null;

	/**
	 * 操作类型，上报，下行，事件，命令，统计，分发
	 */
	public static final String SUB_TYPE_UP = null;
	public static final String SUB_TYPE_DOWN = null;
	public static final String SUB_TYPE_EVENT = null;
	public static final String SUB_TYPE_CMD = null;
	public static final String SUB_TYPE_STATISTIC = null;
	public static final String SUB_TYPE_DISPATCH = null;
	
	/**
	 * 监控事件类型
	 */
	public static final String PARAM2_LOGIN = null;
	public static final String PARAM2_LOGOUT = null;
	public static final String PARAM2_GESTURE = null;
	public static final String PARAM2_CLEAR_ACCOUNT = null;
	public static final String PARAM2_SHORT_LINK = null;
	public static final String PARAM2_FOREGROUND = null;
	public static final String PARAM2_BACKGROUND = null;
	public static final String PARAM2_EVENT_EXP = null;
	public static final String PARAM2_DISPATCH_OK = null;

	/**
	 * 监控结果信息
	 */
	public static final String PARAM3_EXCEED_PACKET_SIZE = null;
	public static final String PARAM3_EMPTY_ID = null;
	public static final String PARAM3_PB_ENCODE_ERROR = null;
	public static final String PARAM3_PB_DECODE_ERROR = null;
	public static final String PARAM3_DATA_ERROR = null;
	public static final String PARAM3_ID_NOT_MATCH = null;
	public static final String PARAM3_UNKNOWN_BIZ_CODE = null;
	public static final String PARAM3_UNKNOWN_BIZ = null;
	public static final String PARAM3_NO_CALLBACK = null;
	public static final String PARAM3_TACKLE_ERROR = null;
	public static final String PARAM3_UNKNOWN_EXCEPTION = null;
	public static final String PARAM3_SEND_NUM_ERROR = null;
	public static final String PARAM3_NO_SYNC_PACKET = null;
	public static final String PARAM3_OBJECT_NULL = null;
	public static final String PARAM3_DB_INSERT_EXP = null;
	public static final String PARAM3_DB_QUERY_EXP = null;
	public static final String PARAM3_EMPTY_SEND_DATA = null;
	public static final String PARAM3_ACK_SUCCESS = null;
	public static final String PARAM3_CMD_EXISTED = null;
	public static final String PARAM3_DISPATCH_FAIL = null;
	public static final String PARAM3_SYNC_TO_PUSH_ERROR = null;
	public static final String PARAM3_NO_DATA = null;
	public static final String PARAM3_NO_NEED_DISPATCH = null;
	public static final String PARAM3_NO_LONGLINK_CALLBACK = null;
	public static final String PARAM3_HANDLED_FAIL = null;
	public static final String PARAM3_DISPATCHED = null;
	public static final String PARAM3_NOT_CURRENT_APP = null;
	public static final String PARAM3_BIZ_NOT_EXISTED = null;
	public static final String PARAM3_BIZ_DISPATCHING = null;

	public static final int FLAG_ACKED = 0;
	public static final int FLAG_DISPATCHED = 0;
	
	public static final String PARAM_APPEND_INFO = null;
	
	/**
	 * 缓存流程中的诊断信息
	 */
	private static final ConcurrentHashMap<String, DiagnoseModel> modelsByTraceId;
	static {
		// 初始化字符串表
		StringTable.load(SyncFastDiagnose.class, 1480);
		// Shared by all callers on all threads. A key equals the model's param2 for models created
		// by addTraceIdAndType, addParam3 and checkDoMonitor, which removeAndRecord depends on.
		modelsByTraceId =  new ConcurrentHashMap<String, DiagnoseModel>();
	}
	
	/**
	 * 设置追踪模型的相应的属性
	 * @param diagnoseModel
	 * @param flag
	 * @param extKey
	 * @param extVal
	 */
	private static void applyStateAndExt(int flag, DiagnoseModel diagnoseModel, String extKey, String extVal) {
		if(diagnoseModel==null) {
			return;
		}

		// Flag 0 reports a dispatch and flag 1 an ack; any other value changes nothing. A model
		// closes when the second event arrives. For example, a model with ackSended true that
		// receives flag 0 is removed and recorded, and the ext key of that closing call is not
		// added.
		if(flag == 0) {
			if(diagnoseModel.ackSended) {
				// 表明之前已发送过ack，则可以回收该诊断模型
				removeAndRecord(diagnoseModel.getParam2());
				return;
			}
			diagnoseModel.dispatched = true;
			if(!TextUtils.isEmpty(extKey)) {
				diagnoseModel.addExtParam(extKey, extVal);
			}
		} else if(flag == 1) {
			// Removal looks the model up by its param2, not by the key the caller used.
			if(diagnoseModel.dispatched) {
				// 表明之前已分发过，则可以回收该诊断模型
				removeAndRecord(diagnoseModel.getParam2());
				return;
			}
			diagnoseModel.ackSended = true;
			if(!TextUtils.isEmpty(extKey)) {
				diagnoseModel.addExtParam(extKey, extVal);
			}
		} 
	}

	/**
	 * @param traceId
	 * @param key
	 * @param extParam
	 */
	public static void addExtParamByTraceId(String traceId, String key, String extParam) {

		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			
			return;
		}
		

        if (TextUtils.isEmpty(traceId)){
        	return;
        }
        
		// A new trace id gets a model with only subType set; unlike the other creators, this one
		// sets no param2.
		DiagnoseModel diagnoseModel = modelsByTraceId.get(traceId);
		if(diagnoseModel==null) {
			diagnoseModel = new DiagnoseModel();
			diagnoseModel.setSubType(StringTable.get(64704));
			modelsByTraceId.put(traceId, diagnoseModel);
		}
		
		diagnoseModel.addExtParam(key, extParam);
		// Refreshed on every call, so the thread-based lookups find this model from whichever
		// thread touched it last.
		diagnoseModel.threadId = Thread.currentThread().getId();
	}

	/**
	 * @param traceId
	 * @param info
	 */
	public static void addParam3(String traceId, String info) {

		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			
			return;
		}
		
        if (TextUtils.isEmpty(traceId)){
        	return;
        }
        
		// A new model gets param2 = traceId and the caller's thread id, so it can later be closed
		// by id or found by thread. An existing model keeps its fields, and param3 is overwritten
		// even with null or empty info.
		DiagnoseModel diagnoseModel = modelsByTraceId.get(traceId);
		if(diagnoseModel==null) {
			diagnoseModel = new DiagnoseModel();
			diagnoseModel.setParam2(traceId);
			diagnoseModel.setSubType(StringTable.get(64705));
			diagnoseModel.threadId = Thread.currentThread().getId();
			modelsByTraceId.put(traceId, diagnoseModel);
		}
		
		diagnoseModel.setParam3(info);
	}
	
	/**
	 * @param traceId
	 * @param info
	 */
	public static void addParam3ByTraceIdCheck(String traceId, String info) {

		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			
			return;
		}
		
        if (TextUtils.isEmpty(traceId)){
        	return;
        }
        
		// Linear scan that matches param1, which addTraceIdAndType fills with its trace argument,
		// rather than the map key. Only the first match is touched, and empty info leaves it
		// unchanged.
		Iterator<Entry<String, DiagnoseModel>> it = modelsByTraceId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, DiagnoseModel> entry = it.next();
			DiagnoseModel diagnoseModel = entry.getValue();
			if(diagnoseModel==null) {
				continue;
			}
			String key = diagnoseModel.getParam1();
			if(traceId.equals(key)) {
				if(!TextUtils.isEmpty(info)) {
					diagnoseModel.setParam3(info);
				}
				
				break;
			}
		}
	}
	
	/**
	 * @param info
	 * @param extKey
	 * @param extParam
	 */
	public static void addParamByThreadId(String info, String extKey, String extParam) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
		// Only the first model owned by the current thread is updated; with several, the map's
		// iteration order decides which one. Empty info or extKey leaves that field as it was.
		Iterator<Entry<String, DiagnoseModel>> it = modelsByTraceId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, DiagnoseModel> entry = it.next();
			DiagnoseModel diagnoseModel = entry.getValue();
			if(diagnoseModel==null) {
				continue;
			}
			long threadId = diagnoseModel.threadId;
			if(threadId==Thread.currentThread().getId()) {
				if(!TextUtils.isEmpty(info)) {
					diagnoseModel.setParam3(info);
				}
				if(!TextUtils.isEmpty(extKey)) {
					diagnoseModel.addExtParam(extKey, extParam);
				}
				
				break;
			}
		}
	}

	/**
	 * @param param2
	 * @param trace
	 */
	public static void addTraceIdAndType(String param2, String trace) {
		// Defaults notDispatchFlag to false, so the new model starts as dispatched and is recorded
		// on the first ack reported with flag 1.
		SyncFastDiagnose.addTraceIdAndType(param2, trace, false);
	}
	
	/**
	 * 创建跟踪id
	 * @param param2
	 * @param param3
	 * @return
	 */
	public static String buildTraceId(String param2, String param3) {
		// The operands are joined in reverse order: buildTraceId("A", "B") yields B, then the
		// separator entry, then A.
		return param3 + StringTable.get(64708) + param2;
	}
	
	/**
	 * 根据字符串和ID创建跟踪ID
	 * @param threadId
	 * @param param2
	 * @return
	 */
	public static String buildTraceId(long threadId, String param2) {
		// Puts the string first and the thread id last, using a different string-table separator
		// than the two-string overload.
		return param2 + StringTable.get(64707) + threadId;
	}
	
	/**
	 * @param flag
	 * @param traceId
	 * @param code
	 * @param extKey
	 * @param extParam
	 */
	public static void checkDoMonitor(int flag, String traceId, String code, String extKey, String extParam) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
		if(TextUtils.isEmpty(traceId)) {
			return;
		}
		
		// An unknown trace id gets a model with both ackSended and dispatched already true. The
		// applyStateAndExt call below therefore removes and records it at once for flag 0 or 1,
		// and the ext key of this call is not stored.
		DiagnoseModel diagnoseModel = modelsByTraceId.get(traceId);
		if(diagnoseModel==null) {
			diagnoseModel = new DiagnoseModel();
			diagnoseModel.setSubType(StringTable.get(64709));
			diagnoseModel.setParam1(StringTable.get(64710));
			diagnoseModel.setParam2(traceId);
			diagnoseModel.dispatched = true;
			diagnoseModel.ackSended = true;
			modelsByTraceId.put(traceId, diagnoseModel);
		}
		
		// Set before applyStateAndExt so that a closing call records the model with this code.
		if(!TextUtils.isEmpty(code)) {
			diagnoseModel.setParam3(code);
		}
		applyStateAndExt(flag, diagnoseModel, extKey, extParam);
	}

	/**
	 * @param flag
	 * @param code
	 * @param key
	 * @param extParam
	 */
	public static void checkDoMonitorByThreadId(int flag, String code, String key, String extParam) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
		DiagnoseModel diagnoseModel;
		// Same thread match as addParamByThreadId, but the matched model also goes through
		// applyStateAndExt, so this call can close and record it.
		Iterator<Entry<String, DiagnoseModel>> it = modelsByTraceId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, DiagnoseModel> entry = it.next();
			diagnoseModel = entry.getValue();
			if(diagnoseModel==null) {
				continue;
			}
			long threadId = diagnoseModel.threadId;
			if(threadId==Thread.currentThread().getId()) {
				if(!TextUtils.isEmpty(code)) {
					diagnoseModel.setParam3(code);
				}
				
				applyStateAndExt(flag, diagnoseModel, key, extParam);
				break;
			}
		}
	}

    /**
     * @param bizType
     * @param traceId
     * @param code
     */
    public static void doMonitor(String bizType, String traceId, String code) {
    	SyncFastDiagnose.doMonitor(bizType, traceId, code, null, null);
    }

	public static void doMonitorByThreadId() {
		// All nulls record the current thread's model without changing param3 or ext params.
		doMonitorByThreadId(null, null, null);
	}
	
	/**
	 * 查找当前线程对应的跟踪ID
	 * @return
	 */
	public static String getTraceIdByTreadId() {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return null;
		}
		
		// Stays null when no model belongs to the calling thread; otherwise it takes the param2 of
		// the first match in iteration order.
		String traceId = null;
		Iterator<Entry<String, DiagnoseModel>> it = modelsByTraceId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, DiagnoseModel> entry = it.next();
			DiagnoseModel diagnoseModel = entry.getValue();
			if(diagnoseModel==null) {
				continue;
			}
			long threadId = diagnoseModel.threadId;
			if(threadId==Thread.currentThread().getId()) {
				traceId = diagnoseModel.getParam2();
				break;
			}
		}
		
		return traceId;
	}
	
	/**
	 * @param traceId
	 * @param dispatchedFlag
	 */
	public static void setDispatchedFlag(String traceId, boolean dispatchedFlag) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
        // Only an existing model changes. After addTraceIdAndType with notDispatchFlag true,
        // setting true here lets the next ack alone close the record.
        DiagnoseModel diagnoseModel = modelsByTraceId.get(traceId);
        if (diagnoseModel == null) return;

        diagnoseModel.dispatched = dispatchedFlag;
	}

	/**
	 * @param param2
	 * @param trace
	 * @param notDispatchFlag
	 */
	public static void addTraceIdAndType(String param2, String trace, boolean notDispatchFlag) {

		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			
			return;
		}
		

        if (TextUtils.isEmpty(param2)){
        	return;
        }
        
		// Always builds a fresh model and puts it under param2, replacing any earlier model for
		// the same id together with its params and flags.
		DiagnoseModel diagnoseModel = new DiagnoseModel();
		diagnoseModel.setParam1(trace);
		diagnoseModel.setParam2(param2);
		diagnoseModel.setSubType(StringTable.get(64706));
		diagnoseModel.threadId = Thread.currentThread().getId();
		// With notDispatchFlag true both flags start false, so the record closes only after both
		// an ack and a dispatch are reported; with false, the next ack alone closes it.
		diagnoseModel.dispatched = !notDispatchFlag;
		modelsByTraceId.put(param2, diagnoseModel);
	}

	/**
	 * @param bizType
	 * @param traceId
	 * @param code
	 * @param key
	 * @param extParam
	 */
	public static void doMonitor(String bizType, String traceId, String code, String key, String extParam) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			
			return;
		}
		

		// Only null is rejected here, not an empty id; the arguments are formatted into an error
		// log and nothing is recorded.
		if(traceId==null) {
			String errorLog = String.format(StringTable.get(64711), bizType, code, key, extParam);
			LogUtils.e(StringTable.get(64712), errorLog);
			
			return;
		}
		
		// Removing rather than reading detaches the model so it is recorded once. Without a stored
		// model, a new one carrying just these arguments is sent.
		DiagnoseModel diagnoseModel = modelsByTraceId.remove(traceId);
		if(diagnoseModel==null) {
			diagnoseModel = new DiagnoseModel();
		}
		
		// bizType, subType, param1 and param2 are always overwritten, while param3 and the ext
		// param change only when non-empty, so earlier values survive an empty code or key.
		diagnoseModel.setBizType(StringTable.get(64713));
		diagnoseModel.setSubType(StringTable.get(64714));
		diagnoseModel.setParam1(bizType);
		diagnoseModel.setParam2(traceId);
		if(!TextUtils.isEmpty(code)) {
			diagnoseModel.setParam3(code);
		}
		
		if(!TextUtils.isEmpty(key)) {
			diagnoseModel.addExtParam(key, extParam);
		}
		
		// 发送监控
		MonitorInfoUtil.record(diagnoseModel);
	}

	/**
	 * @param info
	 * @param extKey
	 * @param extParam
	 */
	public static void doMonitorByThreadId(String info, String extKey, String extParam) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
		String tag = StringTable.get(64715);
		// With no stored models there is nothing to match, so only an info line is logged.
		if(modelsByTraceId.isEmpty()) {
			LogUtils.i(tag, StringTable.get(64716));
			return;
		}
		
		// Matched keys are collected and removed after the scan. Because of the break below, at
		// most one model per call is recorded: the first one owned by the current thread.
		List<String> waitForClearTraceIds = new ArrayList<String>(modelsByTraceId.size());
		Iterator<Entry<String, DiagnoseModel>> it = modelsByTraceId.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, DiagnoseModel> entry = it.next();
			DiagnoseModel diagnoseModel = entry.getValue();
			if(diagnoseModel==null) {
				continue;
			}
			long threadId = diagnoseModel.threadId;
			if(threadId==Thread.currentThread().getId()) {
				diagnoseModel.setBizType(StringTable.get(64717));
				
				if(!TextUtils.isEmpty(info)) {
					diagnoseModel.setParam3(info);
				}
				
				if(!TextUtils.isEmpty(extKey)) {
					diagnoseModel.addExtParam(extKey, extParam);
				}

				// 发送监控
				LogUtils.d(tag, diagnoseModel.toString());
				MonitorInfoUtil.record(diagnoseModel);

				waitForClearTraceIds.add(entry.getKey());
				break;
			}
		}
		
		// No model matched, so nothing was recorded and nothing needs clearing.
		if(waitForClearTraceIds.isEmpty()) {
			return;
		}
		
		// 清理已上报的诊断信息
		try {
			// Any Throwable while removing is only logged; by this point the record has already
			// been sent.
			Iterator<String> iter = waitForClearTraceIds.iterator();
			while(iter.hasNext()) {
				String traceId = iter.next();
	        	modelsByTraceId.remove(traceId);
			}
			waitForClearTraceIds.clear();
		} catch (Throwable e) {
			LogUtils.e(tag, StringTable.get(64718));
		}
	}

	/**
	 * @param traceId
	 */
	private static void removeAndRecord(String traceId) {
		if(SyncConfigStrategy.isNoNeedRecordLog()) {
			return;
		}
		
        // Follows the same remove-then-record order as doMonitor, but keeps subType and params and
        // only sets bizType before sending.
        DiagnoseModel diagnoseModel = modelsByTraceId.remove(traceId);
        if (diagnoseModel == null) return;
        
        diagnoseModel.setBizType(StringTable.get(64703));
        
        MonitorInfoUtil.record(diagnoseModel);
	}

	/**
	 * @param key
	 * @param extParam
	 */
	public static void addExtParamByThreadId(
			String key, String extParam) {
		// Thread-matched update of only the ext param; param3 stays as it was.
		SyncFastDiagnose.addParamByThreadId(null, key, extParam);		
	}

	/**
	 * @param info
	 */
	public static void addParam3ByThreadId(String info) {
		// Thread-matched update of only param3; ext params stay as they were.
		SyncFastDiagnose.addParamByThreadId(info, null, null);		
	}

}
