/*
 * Sends Runnables to a thread pool. If the framework's TaskScheduleService is found through the
 * launcher's micro application context, tasks run on the executor it returns for a schedule type;
 * otherwise they run on a private low-priority pool. getInstance builds and initializes the one
 * shared instance. execute and getTaskExecutor make the same choice, but the private pool is only
 * built when the service is missing.
 */
package com.mobile.mbank.common.api.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

	public static final int CORE_POOL_SIZE = 0;
	public static final int MAXIMUM_POOL_SIZE = 0;
	public static final int KEEP_ALIVE_TIME = 0;

	private ThreadPoolExecutor executor;
	private TaskScheduleService taskScheduleService;
	private static ThreadUtils instance;

	static {
		M.a(ThreadUtils.class, 3602);
	}

	private void initialize(){
		// 初始化线程池管理工具
		MicroApplicationContext msgContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		if (this.taskScheduleService == null && msgContext != null) {
			this.taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			MPLogger.info(M.b(87562), M.b(87563) + taskScheduleService);
		}

		// 初始化线程池管理类
		if (null == taskScheduleService) {
			// Keeps 2 core threads and adds threads, up to 8, only when the 1024-slot queue is
			// full. Extra threads end after 30 s idle, and a task that arrives with 8 threads
			// running and a full queue gets RejectedExecutionException from the default policy.
			executor = new ThreadPoolExecutor(2, 8, 30000L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>(1024), new ThreadFactory() {
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setPriority(Thread.MIN_PRIORITY);
							t.setName(M.b(51452));
							return t;
						}
					});
			MPLogger.info(M.b(87562), M.b(87564) + executor);
		}
	}

	public static synchronized ThreadUtils getInstance(){
		if(instance==null){
			instance = new ThreadUtils();
			instance.initialize();
		}
		return	instance;
	}

	public boolean execute(TaskScheduleService.ScheduleType scheduleType, Runnable runnable){
		if(runnable == null){
			return false;
		}

		if (null != this.taskScheduleService && scheduleType != null) {
			ThreadPoolExecutor executors = this.taskScheduleService.acquireExecutor(scheduleType);
			executors.execute(runnable);
			MPLogger.info(M.b(87565), M.b(87566) + runnable);
		} else {
			if (null == executor) {
				return false;
			}
			executor.execute(runnable);
			MPLogger.info(M.b(87565), M.b(87567) + runnable);
		}

		return true;
	}

	/**
	 * If the service was found but scheduleType is null, this returns null, because the private
	 * pool was never built.
	 */
	public ThreadPoolExecutor getTaskExecutor(TaskScheduleService.ScheduleType scheduleType)
	{
		ThreadPoolExecutor schedExecutor = null;
		if (null != this.taskScheduleService && scheduleType != null) {
			schedExecutor = this.taskScheduleService.acquireExecutor(scheduleType);
		}

		if (null == schedExecutor) {
			schedExecutor = executor;
		}

		return schedExecutor;
	}
}
