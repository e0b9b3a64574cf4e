/*
 * Counts storage calls in three categories (SP, file and ORM) per business type, keeps a list of
 * slow calls, and sends both sets of figures as AntEvent logs. Callers report each read, write or
 * failure through incrementAndGet, which bumps AtomicLong counters under that category's lock.
 * Slow calls go through methodInvokeTimeEvent, which hands the recording to a pooled executor.
 * canReport checks the count and time thresholds; report then samples by clock, sends two events
 * and clears the state it sent. Settings are read once when the singleton is built, and while
 * status is false every entry point returns at once.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Process-wide singleton. All counters live in memory only, from construction until a sampled
 * report clears them.
 */
public class UniformStorageStatisManager {
	private static final String TAG = null;

	/**
	 * Guards methodTimeoutParamMap and its ArrayList values. The lists are not thread-safe by
	 * themselves, so every add and read of them runs under this lock.
	 */
	private Object methodInvokeTimeOut = new Object();
	/**
	 * report holds the SP, file and ORM locks nested in that order. Code that needs more than one
	 * of them should take them in the same order to avoid a deadlock.
	 */
	private Object fileInvokeLock = new Object();
	private Object spInvokeLock = new Object();
	private Object ormInvokeLock = new Object();

	
	private boolean status = false; // 总开关
	private long kv_num = 250; // sp和file调用的总次数，达到这个值就可以上报一次
	private long orm_num = 100; // orm调用的总次数，达到这个值就可以上报一次
	private long max_time = TimeUnit.MINUTES.toMillis(30); // 默认30分钟，距上次上报的时间达到这个值就可以上报一次
	private long exception_time = 100; // 默认100毫秒，大于这个值，需要收集记录相关信息

	/**
	 * Uses the monotonic elapsed-real-time clock, so changes to wall-clock time do not move it.
	 * The first time-based trigger comes max_time after the singleton is created.
	 */
	private long lastReportTime = SystemClock.elapsedRealtime();

	// key:由bizType、className、methodName、methodParamNum拼接而成,value:耗时（毫秒）大于exception_time的调用记录
	private Map<String, List<UniformStorageMethodTimeoutParam>> methodTimeoutParamMap = new ConcurrentHashMap<String, List<UniformStorageMethodTimeoutParam>>();
	// key:bizType加类型后缀,value:本次时间内调用次数
	private Map<String, UniformStorageInvokeParam> invokeParamSpMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();
	private Map<String, UniformStorageInvokeParam> invokeParamFileMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();
	private Map<String, UniformStorageInvokeParam> invokeParamOrmMap = new ConcurrentHashMap<String, UniformStorageInvokeParam>();

	private ThreadPoolExecutor threadPoolExecutor;
	private TaskScheduleService taskScheduleService;

	private static final String UNIFORMSTORAGE_SWITCH = null;

	public static final int TYPE_SP = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_ORM = 2;

	public static final int OPERATION_TYPE_READ = 0;
	public static final int OPERATION_TYPE_READ_FAIL = 1;
	public static final int OPERATION_TYPE_WRITE = 2;
	public static final int OPERATION_TYPE_WRITE_FAIL = 3;

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * object to other threads.
	 */
	private volatile static UniformStorageStatisManager instance;

	static {
		M.a(UniformStorageStatisManager.class, 1990);
	}

	public static UniformStorageStatisManager getInstance() {
		if (instance == null) {
			synchronized (UniformStorageStatisManager.class) {
				if (instance == null) {
					instance = new UniformStorageStatisManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Takes the NORMAL executor from the task schedule service before reading config. Config is
	 * read only here, so its values hold for the whole life of this instance.
	 */
	private UniformStorageStatisManager() {
		taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
		initConfigParam();
	}

	public boolean isStatus(){
		return status;
	}

	/**
	 * Each lock is taken again here. report already holds all three, and Java monitors are
	 * reentrant, so this does not block.
	 */
	private void clearMap() {
		synchronized (spInvokeLock) {
			invokeParamSpMap.clear();
		}
		synchronized (fileInvokeLock) {
			invokeParamFileMap.clear();
		}
		synchronized (ormInvokeLock) {
			invokeParamOrmMap.clear();
		}
	}

	/**
	 * Any Throwable from the config lookup is logged and the default is returned, so construction
	 * never fails here.
	 */
	private String getConfigValue(String key, String defaultValue) {
		try {
			return TianyanLoggingStatus.getConfigValueByKey(key, defaultValue);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(M.b(36004), M.b(36003) + e);
		}
		return defaultValue;
	}

	/**
	 * If the config text is empty, every field keeps its default, and status stays false. A JSON
	 * parse error is thrown by the constructor before any opt call, so it also leaves all
	 * defaults. When a key is missing, optBoolean gives false and the optLong fallbacks match the
	 * field defaults.
	 */
	private void initConfigParam() {
		String configKey = M.b(36023);
		String defaultValue = M.b(36024);
		String config = getConfigValue(configKey, defaultValue);
		String logTag = M.b(36025);
		LoggerFactory.getTraceLogger().info(logTag, defaultValue);
		if (TextUtils.isEmpty(config)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(config);
			status = jsonObject.optBoolean(M.b(36026));
			kv_num = jsonObject.optLong(M.b(36027), 250);
			orm_num = jsonObject.optLong(M.b(36028), 100);
			// The config value is in minutes and is converted to milliseconds. For example, 30
			// becomes 1,800,000, which canReport compares against the elapsed-time difference.
			max_time = TimeUnit.MINUTES.toMillis(jsonObject.optLong(M.b(36029), 30));
			exception_time = jsonObject.optLong(M.b(36030), 100);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(logTag, M.b(36031) + e);
		}
	}

	/**
	 * Only calls strictly slower than exception_time are kept. With 100, a 100 ms call is dropped
	 * and a 101 ms call is recorded. The list append runs on the executor, so the calling thread
	 * never waits on methodInvokeTimeOut.
	 */
	public void methodInvokeTimeEvent(UniformStorageMethodTimeoutParam param) {
		if (!status) {
			return;
		}
		if (param.spendTime > exception_time) {
			final UniformStorageMethodTimeoutParam methodTimeoutParam = param;
			threadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {
					addMethodInvokeTime(methodTimeoutParam);
				}

			});
		}
	}

	/**
	 * Calls with the same bizType, class, method and parameter count share one list. Each slow
	 * call adds one entry, and the list only grows until report clears the map.
	 */
	private void addMethodInvokeTime(UniformStorageMethodTimeoutParam param) {
		synchronized (methodInvokeTimeOut) {
			String key = param.bizType + M.b(35990) + param.className + M.b(35991) + param.methodName + M.b(35992)	+ param.methodParamNum;
			List<UniformStorageMethodTimeoutParam> paramList = methodTimeoutParamMap.get(key);
			if(paramList == null){
				paramList = new ArrayList<UniformStorageMethodTimeoutParam>();
				methodTimeoutParamMap.put(key, paramList);
			}
			paramList.add(param);
		} 
	}

	/**
	 * Failures are not counted: only reads plus writes are summed. SP and file share the kv_num
	 * threshold, while ORM has its own. For example, 200 SP plus 50 file calls reach 250 and
	 * return true. The maps are read here without the category locks.
	 */
	public boolean canReport() {
		if (!status) {
			LoggerFactory.getTraceLogger().info(M.b(36058), M.b(36057) + status);
			return false;
		}
		long num = getSpTotalNum() + getFileTotalNum();
		long ormNum = getOrmTotalNum();

		long currentTime = SystemClock.elapsedRealtime();

		boolean isMaxTime = false;
		if (currentTime - lastReportTime >= max_time) {
			isMaxTime = true;
		}

		if (num >= kv_num || ormNum >= orm_num || isMaxTime){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A type outside 0 to 2 is ignored. Each call, even an ignored one, writes an info log with
	 * the milliseconds spent.
	 */
	public void incrementAndGet(String bizType, int type, int operation) {
		if (!status) {
			return;
		}
		long start = System.currentTimeMillis();
		try {
			if (type == TYPE_SP) {
				synchronized (spInvokeLock) {
					incrementAndGetCommon(invokeParamSpMap, bizType + M.b(36059), operation);
				}
			} else if (type == 1) {
				synchronized (fileInvokeLock) {
					incrementAndGetCommon(invokeParamFileMap, bizType + M.b(36060), operation);
				}
			} else if (type == 2) {
				synchronized (ormInvokeLock) {
					incrementAndGetCommon(invokeParamOrmMap, bizType + M.b(36061), operation);
				}

			}
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36062), M.b(36063) + ex);
		}
		LoggerFactory.getTraceLogger().info(M.b(36064),	M.b(36065) + bizType + M.b(36066) + type + M.b(36067) + operation + M.b(36068)	+ (System.currentTimeMillis() - start));
	}

	/**
	 * The get-then-put is not atomic by itself. Callers hold the category lock, so each domain
	 * gets exactly one counter object. An operation outside 0 to 3 still creates the entry but
	 * counts nothing.
	 */
	private void incrementAndGetCommon(Map<String, UniformStorageInvokeParam> map, String domain, int operation) {

		UniformStorageInvokeParam invokeParam = map.get(domain);
		if (invokeParam == null) {
			invokeParam = new UniformStorageInvokeParam(domain);
			map.put(domain, invokeParam);
		}
		if (operation == OPERATION_TYPE_READ) {
			invokeParam.read.incrementAndGet();
		} else if (operation == 1) {
			invokeParam.readFail.incrementAndGet();
		} else if (operation == 2) {
			invokeParam.write.incrementAndGet();
		} else if (operation == 3) {
			invokeParam.writeFail.incrementAndGet();
		}
	}

	/**
	 * Builds one text from all slow calls: each key is followed by its list of spend times. An
	 * empty map returns a fixed string instead. report calls this under methodInvokeTimeOut, so
	 * the lists do not change while they are iterated.
	 */
	private String getTimeOutMethodDetail() {
		if (methodTimeoutParamMap.isEmpty()) {
			return M.b(36017);
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			Iterator<Map.Entry<String, List<UniformStorageMethodTimeoutParam>>> iterator = methodTimeoutParamMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<UniformStorageMethodTimeoutParam>> entry = iterator.next();
				if (entry != null) {
					String key = entry.getKey();
					
					List<UniformStorageMethodTimeoutParam> paramList= entry.getValue();
					Iterator<UniformStorageMethodTimeoutParam> paramListIterator = paramList.iterator();
					
					stringBuilder.append(key);
					stringBuilder.append(M.b(36019));
					StringBuilder paramStringBuilder = new StringBuilder();
					while(paramListIterator.hasNext()){
						UniformStorageMethodTimeoutParam param = paramListIterator.next();
						if (param != null) {
							paramStringBuilder.append(param.spendTime);
							paramStringBuilder.append(M.b(36020));
						}
					}

					// If the times end with the separator appended after each one, the last
					// character is cut off. If the key had no non-null entries, nothing is
					// appended after the key.
					if (paramStringBuilder.toString().endsWith(M.b(36020))) {
						stringBuilder.append(paramStringBuilder.substring(0, paramStringBuilder.length() - 1));
					}
					stringBuilder.append(M.b(36018));
					
					
				}
			}

			// 去掉最后一个分隔符
			if (stringBuilder.toString().endsWith(M.b(36018))) {
				stringBuilder.setLength(stringBuilder.length() - 1);
			}

		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(
					M.b(36022),
					M.b(36021) + ex);
		}
		return stringBuilder.toString();
	}

	
	/**
	 * Sends only when the elapsed-real-time millisecond value divides by 100. Otherwise it returns
	 * without touching lastReportTime, so canReport keeps returning true and a later call can try
	 * again. Snapshot and clear happen under the same locks, so no count lands between sending and
	 * clearing.
	 */
	public void report() {
		if (!status) {
			return;
		}
		long currentTime = SystemClock.elapsedRealtime();
		// 按时间采样，约百分之一的调用会上报
		boolean canSample = currentTime%100 == 0;
		
		if (!canSample) {
			LoggerFactory.getTraceLogger().info(M.b(36069), M.b(36070) + currentTime);
			return;
		}
		synchronized (spInvokeLock) {
			synchronized (fileInvokeLock) {
				synchronized (ormInvokeLock) {
					reportSampleLog();
					clearMap();
				}
			}
		}

		synchronized (methodInvokeTimeOut) {
			reportTimeoutMethod();
			methodTimeoutParamMap.clear();
		}
		lastReportTime = SystemClock.elapsedRealtime();
	}

	/**
	 * If getBehavorParam throws, the empty object made before the try is returned: all totals are
	 * zero and the text is empty.
	 */
	private UniformStorageBehavorParam getSpBehavorParam() {
		UniformStorageBehavorParam param = new UniformStorageBehavorParam();
		try {
			param = getBehavorParam(invokeParamSpMap, TYPE_SP);
			return param;
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36014), M.b(36013) + ex);
		}

		return param;

	}
	
	private UniformStorageBehavorParam getFileBehavorParam() {
		UniformStorageBehavorParam param = new UniformStorageBehavorParam();
		try {
			param = getBehavorParam(invokeParamFileMap, 1);
			return param;
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36006), M.b(36005) + ex);
		}

		return param;

	}
	
	private UniformStorageBehavorParam getOrmBehavorParam() {
		UniformStorageBehavorParam param = new UniformStorageBehavorParam();
		try {
			param = getBehavorParam(invokeParamOrmMap, 2);
			return param;
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36010), M.b(36009) + ex);
		}

		return param;

	}

	/**
	 * Sums every domain of one category into a single object and appends one text block per
	 * domain. For example, two SP domains with 3 and 4 reads give sp_read_total 7.
	 */
	private UniformStorageBehavorParam getBehavorParam(Map<String, UniformStorageInvokeParam> map, int type) {
		UniformStorageBehavorParam param = new UniformStorageBehavorParam();
		Iterator<Map.Entry<String, UniformStorageInvokeParam>> iter = map.entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry<String, UniformStorageInvokeParam> entry = iter.next();
			String domain = entry.getKey();
			UniformStorageInvokeParam invokeParam = entry.getValue();

			long readTotal = invokeParam.read.get();
			long readFailTotal = invokeParam.readFail.get();
			long writeTotal = invokeParam.write.get();
			long writeFailTotal = invokeParam.writeFail.get();

			fillBehavorParam(param, domain, type, readTotal, readFailTotal,writeTotal, writeFailTotal);
		}
		return param;
	}

	/**
	 * type picks which group of totals grows; for ORM, read and write become query and update.
	 * name starts as the SP label, so an unknown type adds no totals but still appends text under
	 * that label.
	 */
	private void fillBehavorParam(UniformStorageBehavorParam param, String domain, int type, long readTotal, long readFailTotal,long writeTotal, long writeFailTotal) {
		String name = M.b(35995);
		if (type == TYPE_SP) {
			param.sp_read_total += readTotal;
			param.sp_read_fail_total += readFailTotal;
			param.sp_write_total += writeTotal;
			param.sp_write_fail_total += writeFailTotal;

			name = M.b(35995);
		} else if (type == 1) {
			param.file_read_total += readTotal;
			param.file_read_fail_total += readFailTotal;
			param.file_write_total += writeTotal;
			param.file_write_fail_total += writeFailTotal;

			name = M.b(35993);

		} else if (type == 2) {
			param.orm_query_total += readTotal;
			param.orm_query_fail_total += readFailTotal;
			param.orm_update_total += writeTotal;
			param.orm_update_fail_total += writeFailTotal;

			name = M.b(35994);
		}

		param.stringBuilder.append(M.b(35996)).append(domain).append(M.b(35997)).append(name).append(M.b(35998)).append(readTotal)
				.append(M.b(35997)).append(name).append(M.b(35999)).append(readFailTotal)
				.append(M.b(35997)).append(name).append(M.b(36000)).append(writeTotal)
				.append(M.b(35997)).append(name).append(M.b(36001)).append(writeFailTotal).append(M.b(36002));
	}

	/**
	 * Returns 0 on any Throwable, so canReport treats a failed sum as no calls.
	 */
	private long getSpTotalNum() {
		try {
			return getTotalNum(invokeParamSpMap);
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36016), M.b(36015) + ex);
		}

		return 0;
	}
	
	private long getFileTotalNum() {
		try {
			return getTotalNum(invokeParamFileMap);
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36008), M.b(36007) + ex);
		}

		return 0;
	}
	
	private long getOrmTotalNum() {
		try {
			return getTotalNum(invokeParamOrmMap);
		} catch (Throwable ex) {
			LoggerFactory.getTraceLogger().error(M.b(36012), M.b(36011) + ex);
		}

		return 0;
	}

	/**
	 * Adds read and write only. For example, read 3, readFail 1 and write 2 give 5.
	 */
	private long getTotalNum(Map<String, UniformStorageInvokeParam> map) {
		long total = 0;
		Iterator<Map.Entry<String, UniformStorageInvokeParam>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UniformStorageInvokeParam> entry = iterator.next();
			UniformStorageInvokeParam param = entry.getValue();
			total += param.read.get() + param.write.get();
		}
		return total;
	}
	
	
	/**
	 * Sends one event with twelve totals plus the per-domain text of all three categories joined
	 * in SP, file, ORM order.
	 */
	private void reportSampleLog() {
		UniformStorageBehavorParam spBehavorParam = getSpBehavorParam();
		UniformStorageBehavorParam fileBehavorParam = getFileBehavorParam();
		UniformStorageBehavorParam ormBehavorParam = getOrmBehavorParam();

		StringBuilder totalAggStringBuilder = new StringBuilder();
		totalAggStringBuilder.append(spBehavorParam.stringBuilder.toString()).append(fileBehavorParam.stringBuilder.toString()).append(ormBehavorParam.stringBuilder.toString());
		String totalAgg;
		// Drops the final character when the joined text ends with that string, so the last
		// per-domain block carries no trailing separator.
		if(totalAggStringBuilder.toString().endsWith(M.b(36032))){
			totalAgg = totalAggStringBuilder.substring(0, totalAggStringBuilder.length() - 1);
		}else{
			totalAgg = totalAggStringBuilder.toString();
		}

		AntEvent.Builder builder = new AntEvent.Builder();

		builder.setEventID(M.b(36033));
		builder.setBizType(M.b(36034));
		builder.setLoggerLevel(2);
		String extValue = M.b(36036);
		builder.addExtParam(M.b(36035), extValue); 
		builder.addExtParam(M.b(36037), extValue);
		
		String spReadTotal = String.valueOf(spBehavorParam.sp_read_total);
		builder.addExtParam(M.b(36038), spReadTotal); // sp 读总次数
		String spReadFailTotal = String.valueOf(spBehavorParam.sp_read_fail_total);
		builder.addExtParam(M.b(36039), spReadFailTotal); // sp读失败总次数
		String spWriteTotal = String.valueOf(spBehavorParam.sp_write_total);
		builder.addExtParam(M.b(36040), spWriteTotal); // sp写总次数
		String spWriteFailTotal = String.valueOf(spBehavorParam.sp_write_fail_total);
		builder.addExtParam(M.b(36041), spWriteFailTotal); // sp写失败总次数
		String fileReadTotal = String.valueOf(fileBehavorParam.file_read_total);
		builder.addExtParam(M.b(36042), fileReadTotal);// file读总次数
		String fileReadFailTotal = String.valueOf(fileBehavorParam.file_read_fail_total);
		builder.addExtParam(M.b(36043), fileReadFailTotal); // file读失败总次数
		String fileWriteTotal = String.valueOf(fileBehavorParam.file_write_total);
		builder.addExtParam(M.b(36044), fileWriteTotal);// file写总次数
		String fileWriteFailTotal = String.valueOf(fileBehavorParam.file_write_fail_total);
		builder.addExtParam(M.b(36045), fileWriteFailTotal); // file写失败总次数
		String ormQueryTotal = String.valueOf(ormBehavorParam.orm_query_total);
		builder.addExtParam(M.b(36046), ormQueryTotal);// orm读总次数
		String ormQueryFailTotal = String.valueOf(ormBehavorParam.orm_query_fail_total);
		builder.addExtParam(M.b(36047), ormQueryFailTotal); // orm读失败总次数
		String ormUpdateTotal = String.valueOf(ormBehavorParam.orm_update_total);
		builder.addExtParam(M.b(36048), ormUpdateTotal);// orm写总次数
		String ormUpdateFailTotal = String.valueOf(ormBehavorParam.orm_update_fail_total);
		builder.addExtParam(M.b(36049), ormUpdateFailTotal); // orm写失败总次数
		builder.addExtParam(M.b(36050), totalAgg); // 合并参数
		
		AntEvent event = builder.build();
		event.send();
	}

	/**
	 * Sends even when no slow call was recorded; the detail is then the fixed text returned for an
	 * empty map.
	 */
	private void reportTimeoutMethod() {
		String detail = getTimeOutMethodDetail();
		AntEvent.Builder builder = new AntEvent.Builder();
		builder.setEventID(M.b(36051));
		builder.setBizType(M.b(36052));
		builder.setLoggerLevel(2);
		String extValue = M.b(36054);
		builder.addExtParam(M.b(36053), extValue); 
		builder.addExtParam(M.b(36055), extValue);

		builder.addExtParam(M.b(36056), detail);
		AntEvent event = builder.build();
		event.send();
		
	}
	
	/**
	 * Counters for one domain. bizType holds the map key, which is the business type joined with
	 * the category suffix. The counters are AtomicLong, so canReport can read them without a lock.
	 */
	static class UniformStorageInvokeParam {
        public String bizType;
		public AtomicLong read;
		public AtomicLong readFail;
		public AtomicLong write;
		public AtomicLong writeFail;

		public UniformStorageInvokeParam(String bizType) {
			this.bizType = bizType;
			read = new AtomicLong(0);
			readFail = new AtomicLong(0);
			write = new AtomicLong(0);
			writeFail = new AtomicLong(0);
		}
	}
	
	/**
	 * Totals for one category per instance; the other two groups stay zero. stringBuilder collects
	 * the per-domain text that reportSampleLog joins.
	 */
	static class UniformStorageBehavorParam {
		public long sp_read_total;
		public long sp_read_fail_total;
		public long sp_write_total;
		public long sp_write_fail_total;

		public long file_read_total;
		public long file_read_fail_total;
		public long file_write_total;
		public long file_write_fail_total;

		public long orm_query_total;
		public long orm_query_fail_total;
		public long orm_update_total;
		public long orm_update_fail_total;

		public StringBuilder stringBuilder = new StringBuilder();
	}
	
}
