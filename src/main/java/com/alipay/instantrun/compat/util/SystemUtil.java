/*
 * Builds an ordered, duplicate-free list of CPU ABI names, taking 64-bit or 32-bit sources
 * according to the bitness the logging context reports.
 */
package com.alipay.instantrun.compat.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.DeviceUtil;

import app.scanner.StringTable;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SystemUtil {

	/**
	 * 检索支持当前宿主包支持的标准 CPU 列表
	 *
	 * @return 支持的标准 CPU 列表（按优先级排序）
	 */
	public static String[] getSupportCpuList() {

		// Only exactly 64 selects the 64-bit path with one default name; any other value takes the
		// 32-bit path with two.
		int bits = LoggerFactory.getLogContext().runningBit();

		boolean is64Bit = bits == 64;

		if (is64Bit) {
			return getSupportCpuList(true, StringTable.string(28605));
		} else {
			return getSupportCpuList(false, StringTable.string(28606),
					StringTable.string(28607));
		}
	}

	/**
	 * Build.SUPPORTED_64_BIT_ABIS exists only from API 21, so this must not be reached on older
	 * devices.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String[] getSupported64BitABIS() {
		return Build.SUPPORTED_64_BIT_ABIS;
	}

	/**
	 * 检索支持当前宿主包支持的标准 CPU 列表
	 *
	 * @return 支持的标准 CPU 列表（按优先级排序）
	 */
	public static String[] getSupportCpuList(boolean is64Bit,
			String... default64Abis) {
		// LinkedHashSet keeps insertion order and drops repeats, so device ABIs rank ahead of
		// defaults in the 64-bit branch, while defaults rank ahead of CPU_ABI and CPU_ABI2 in the
		// 32-bit branch.
		Set<String> supportCpuList = new LinkedHashSet<>();

		if (is64Bit) {
			supportCpuList.addAll(Arrays.asList(getSupported64BitABIS()));

			// 现版本中支持的 64bit 的 CPU
			if (default64Abis != null) {
				for (String support64Abi : default64Abis) {
					// Defaults are added only when DeviceUtil.is64ABI accepts them.
					if (DeviceUtil.is64ABI(support64Abi)) {
						supportCpuList.add(support64Abi);
					}
				}
			}
		} else {
			if (default64Abis != null) {
				for (String support64Abi : default64Abis) {
					if (!TextUtils.isEmpty(support64Abi)) {
						supportCpuList.add(support64Abi);
					}
				}
			}

			String defaultCpu = Build.CPU_ABI;
			if (!TextUtils.isEmpty(defaultCpu)) {
				supportCpuList.add(defaultCpu);
			}
			String secondCpu = Build.CPU_ABI2;
			if (!TextUtils.isEmpty(secondCpu)) {
				supportCpuList.add(secondCpu);
			}
		}

		String[] cpuList = new String[supportCpuList.size()];
		supportCpuList.toArray(cpuList);

		return cpuList;
	}
}
