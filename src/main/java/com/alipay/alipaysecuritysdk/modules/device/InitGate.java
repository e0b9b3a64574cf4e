/*
 * Runs ScpManager.initScp at most once, through a lazily created singleton. When a global switch
 * equals a configured value, initialize returns 0 without initialising.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

/**
 * SDK 初始化守卫（防重入）。
 * <p>
 * 通过双重检查锁获取单例，{@link #doInit()} 至多生效一次；全局开关命中指定值时跳过初始化。
 * </p>
 */
public class InitGate {
	private boolean initialized;

	// 内部实例引用，双重检查锁单例
	private static InitGate instance = null;

	private InitGate() {
		initialized = false;
	}

	/**
	 * 获取 {@link InitGate} 单例实例，首次调用时以线程安全方式创建。
	 */
	public static InitGate getInstance() {
		if (instance == null) {
			synchronized (InitGate.class) {
				if ((instance) == null) {
					instance = new InitGate();
				}
			}
		}
		return instance;
	}

	/**
	 * 执行实际的初始化逻辑（至多执行一次）。
	 *
	 * @return 始终返回 {@code 0}
	 */
	private synchronized int doInit() {
		// Because doInit is synchronized, concurrent callers wait and all but the first see
		// initialized true. If initScp throws, the flag stays false, so a later call tries again.
		if (initialized) {
			return 0;
		}
		ScpManager.initScp();
		// 设置初始化成功标记，因此doInit()整个函数调用只会真正生效一次
		initialized = true;
		return 0;
	}

	public final int initialize() {
		boolean isSafe = StringTable.get(9899).equals(GlobalConfig.getGlobalSwitch(StringTable.get(9898)));
		if (isSafe) {
			return 0;
		}
		return this.doInit();

	}
}
