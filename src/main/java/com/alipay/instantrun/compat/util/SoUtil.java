/*
 * Reads a whole file into memory and checks whether any of a set of native library names occurs in
 * its text. readAsUtf8 goes through readFileImpl, readIntoMemory and copyStreamImpl, and
 * isSoLoadedByMaps normalizes each name with formatSoName before searching. Checked I/O exceptions
 * escape undeclared through @SneakyThrows.
 */
package com.alipay.instantrun.compat.util;

import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import lombok.SneakyThrows;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

public class SoUtil {

	private static final String TAG = null;

	static {
		StringTable.init(SoUtil.class, 1830);
	}

	/**
	 * Returns null for a null, missing or unreadable file; the stream is closed in finally even
	 * when copying throws.
	 */
	@Nullable
	@SneakyThrows
	private static ByteArrayOutputStream readFileImpl(
			@Nullable File file, int bufferSize, int initialSize) {
		InputStream is = null;
		try {
			if ((file == null) || !file.exists() || !file.canRead()) {
				return null;
			}

			// 未指定初始容量时使用文件长度
			int length = initialSize > 0 ? initialSize
					: (int) file.length();
			is = new FileInputStream(file);
			// With initialSize 0 and a 50-byte file the capacity is 50, which readIntoMemory
			// raises to 128.
			return readIntoMemory(is, bufferSize, length);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	private static BufferedInputStream bufferInputStream(
			@NonNull InputStream is) {
		if ((is instanceof BufferedInputStream)) {
			return (BufferedInputStream) is;
		}

		return new BufferedInputStream(is);
	}

	/**
	 * Sizes below 128, zero or negative included, are raised to 128.
	 */
	private static int roundBufferSize(int size) {
		return Math.max(size, 128);
	}

	private static int roundInitialByteArrayCapacity(int size) {
		return Math.max(size, 128);
	}

	private static ByteArrayOutputStream readIntoMemory(
			@NonNull InputStream inputStream, int bufferSize, int totalRead) {
		byte[] buffer = new byte[roundBufferSize(bufferSize)];

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
				roundInitialByteArrayCapacity(totalRead));

		copyStreamImpl(inputStream, outputStream, buffer);

		return outputStream;
	}

	@SneakyThrows
	private static void copyStreamImpl(@NonNull InputStream input,
			@NonNull OutputStream output, @NonNull byte[] buffer) {
		InputStream iInputStream = bufferInputStream(input);

		int i;
		// Copies until read returns -1; closing the stream is left to the caller.
		while ((i = iInputStream.read(buffer)) != -1) {
			output.write(buffer, 0, i);
		}
	}

	@SneakyThrows
	public static String readAsUtf8(
			@Nullable File file, int bufferSize, int initialSize) {
		ByteArrayOutputStream stream = readFileImpl(
				file, bufferSize, initialSize);
		// An unreadable file yields the fallback table string rather than null, so callers can
		// call contains on the result directly.
		final String s = stream == null ? StringTable.string(9913) : stream
				.toString(StringTable.string(9914));
		return s;
	}

	@NonNull
	public static String formatSoName(String soName) {
		if (TextUtils.isEmpty(soName)) {
			return soName;
		}

		String separator = File.separator;
		// Strips any directory part unless the name ends with the separator; with "/", "x/foo"
		// becomes "foo" while "x/" is kept.
		if (soName.contains(separator) && !soName.endsWith(separator)) {
			soName = soName.substring(soName.lastIndexOf(separator)
					+ separator.length());
		}
		String suffix = StringTable.string(9908);
		// A name already ending in the suffix is left as is, even without the prefix.
		if (!soName.endsWith(suffix)) {
			soName = new StringBuilder(StringTable.string(9909))
					.append(soName).append(suffix).toString();
		}

		return soName;
	}

	public static boolean isSoLoadedByMaps(Set<String> fullSoName) {
		try {
			if (fullSoName == null || fullSoName.isEmpty()) {
				return true;
			}

			// The path is built around the current process id; reads use a 128 KiB buffer and 1
			// MiB starting capacity.
			String maps = SoUtil
					.readAsUtf8(new File(
							new StringBuilder(StringTable.string(9910))
									.append(Process.myPid())
									.append(StringTable.string(9911)).toString()),
							0x20000, 0x100000);

			for (String soName : fullSoName) {
				if (TextUtils.isEmpty(soName)) {
					continue;
				}

				if (maps.contains(formatSoName(soName))) {
					return true;
				}
			}

			// false only when the file was read and no formatted name occurs in it; an empty set
			// or any exception gives true.
			return false;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(StringTable.string(9912), e);
		}

		return true;
	}
}
