/*
 * Describes one module's prepared dex state: dex paths and their MD5 values, oat paths, the origin
 * APK and its MD5, a device fingerprint and a runtime environment. It persists that state as a
 * java.util.Properties file. Writing goes through saveInfoToFile, which stores the fields, reads
 * the file back with loadFromFile and accepts the write only if equals matches, deleting the file
 * on a mismatch. The two public entry points hold a DPFileLock on a separate lock file for the
 * whole read or write. Each array field is flattened to one divider-joined string per key and
 * split again on load.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPFileLock;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Fields are public and mutable, and saveInfoToFile may fill in fingerPrint on the instance it is
 * given.
 */
public class ModuleInfo {
	public static final String DEX_FILES = null;
	public static final String MD5_SUFFIX = null;
	public static final String ORIGIN_APK = null;
	public static final String FINGER_PRINT = null;
	public static final String RUNTIME_ENV = null;
	public static final String OAT_FILES = null;
	public static final String SPLIT = null;

	/**
	 * equals compares these entries in order, so the same paths in a different order count as
	 * different.
	 */
	public String[] dexFiles;
	public String[] dexFilesMd5;
	/**
	 * An empty array is written as an empty string, which loadFromFile turns back into null.
	 */
	public String[] oatFiles;

	/**
	 * This field must be non-empty on both sides for equals to succeed, as must originApkMd5,
	 * fingerPrint and runtimeEnv.
	 */
	public String originApk;
	/**
	 * originApk的md5
	 */
	public String originApkMd5;
	
	/**
	 * 指纹
	 */
	public String fingerPrint;
	
	/**
	 * runtime环境
	 */
	public String runtimeEnv;

	static {
		// Runs once when the class loads, before any StringTable.get call in this class's methods.
		StringTable.init(ModuleInfo.class, 2071);
	}

	public ModuleInfo(String[] dexFiles, String[] dexFilesMd5, String[] oatFiles, String originApk,
			String originApkMd5, String fingerPrint, String runtimeEnv) {
		this.dexFiles = dexFiles;
		this.dexFilesMd5 = dexFilesMd5;
		this.oatFiles = oatFiles;
		this.originApk = originApk;
		this.originApkMd5 = originApkMd5;
		this.fingerPrint = fingerPrint;
		this.runtimeEnv = runtimeEnv;
	}

	public ModuleInfo() {

	}

	/**
	 * Returns true only once a read-back copy equals info. A null file or info gives false without
	 * touching the disk.
	 */
	private static boolean saveInfoToFile(File file, ModuleInfo info) {
		if (file == null || info == null) {
			return false;
		}

		// equals rejects an empty fingerprint, so without this default the read-back check could
		// never pass; the caller's object is changed in place.
		if (DPSystemUtil.isNullOrNil(info.fingerPrint)) {
			info.fingerPrint = Build.FINGERPRINT;
		}

		String infoString = StringTable.get(12450).concat(file.getAbsolutePath()) + StringTable.get(12451) + info.toString();
		DPLogger.i(StringTable.get(12452), infoString);

		File dir = file.getParentFile();

		// Properties.store needs the parent directory. If mkdirs fails, the FileOutputStream error
		// is logged and the read-back then fails.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		int count = 0;
		boolean success = false;
		// write and read back, at most two attempts
		while (count < 2 && !success) {
			count++;
			Properties properties = new Properties();
			String dexFiles = joinArray(info.dexFiles, StringTable.get(12453));
			properties.put(StringTable.get(12454), dexFiles);

			String dexFilesMd5 = joinArray(info.dexFilesMd5, StringTable.get(12453));
			properties.put(StringTable.get(12455), dexFilesMd5);

			String oatFiles = joinArray(info.oatFiles, StringTable.get(12453));
			properties.put(StringTable.get(12456), oatFiles);

			// Concatenating with an empty string writes a null field as the text null instead of
			// dropping the key.
			properties.put(StringTable.get(12457), "" + info.originApk);
			properties.put(StringTable.get(12458), "" + info.originApkMd5);
			properties.put(StringTable.get(12459), "" + info.fingerPrint);
			properties.put(StringTable.get(12460), "" + info.runtimeEnv);
			
			FileOutputStream fos = null;
			try {
				// Passing false truncates the file, so each attempt replaces the whole file rather
				// than appending a second set of keys.
				fos = new FileOutputStream(file, false);
				properties.store(fos, StringTable.get(12461));
			} catch (Throwable e) {
				DPLogger.w(StringTable.get(12452), StringTable.get(12462).concat(String.valueOf(e)));
			} finally {
				DPFileUtil.closeQuietly(fos);
			}
			// The check reads through the same loader that callers use, so an unreadable file or
			// any differing value counts as a failed attempt.
			ModuleInfo storedInfo = loadFromFile(file);
			success = storedInfo != null && storedInfo.equals(info);
			if (!success) {
				// A file that failed the check is deleted so no later reader picks it up; after a
				// second failure the method returns false.
				file.delete();
			}
		}
		return success;
	}

	public static final int MAX_EXTRACT_ATTEMPTS = 0;

	/**
	 * Puts a divider before every entry once text exists; empty or null entries add no text. For
	 * [a, "", b] the result is a, divider, divider, b, but for ["", b] it is just b. A null array
	 * gives a fixed StringTable value instead.
	 */
	private static String joinArray(String[] array, String divider) {
		if (array == null) {
			return StringTable.get(12449);
		}
		StringBuilder sb = new StringBuilder();
		for (String item : array) {
			if (sb.length() > 0) {
				sb.append(divider);
			}
			if (!TextUtils.isEmpty(item)) {
				sb.append(item);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads every field in up to two attempts and returns null only when both fail, for example
	 * when the file does not exist. Keys absent from the file give null fields.
	 */
	private static ModuleInfo loadFromFile(File file) {
		int count = 0;
		String dexFiles = null;
		String dexFilesMd5 = null;
		String oatFiles = null;
		String originApk = null;
		String originApkMd5 = null;
		String fingerPrint = null;
		String runtimeEnv = null;
		boolean success = false;
		while (count < 2 && !success) {
			count++;
			Properties properties = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				properties.load(fis);

				dexFiles = properties.getProperty(StringTable.get(12439));
				dexFilesMd5 = properties.getProperty(StringTable.get(12440));
				oatFiles = properties.getProperty(StringTable.get(12441));
				originApk = properties.getProperty(StringTable.get(12442));
				originApkMd5 = properties.getProperty(StringTable.get(12443));
				fingerPrint = properties.getProperty(StringTable.get(12444));
				runtimeEnv = properties.getProperty(StringTable.get(12445));
			} catch (Throwable e) {
				DPLogger.w(StringTable.get(12446), StringTable.get(12447).concat(String.valueOf(e)));
				// The finally block still closes the stream before continue starts the next
				// attempt, and success stays false.
				continue;
			} finally {
				DPFileUtil.closeQuietly(fis);
			}
			success = true;
		}
		if (success) {
			String divider = StringTable.get(12448);
			// An empty or missing value becomes a null array rather than an empty one.
			// String.split treats the divider as a regular expression and drops trailing empty
			// pieces.
			String[] dexFilesArray = TextUtils.isEmpty(dexFiles) ? null : dexFiles.split(divider);
			String[] dexFilesMd5Array = TextUtils.isEmpty(dexFilesMd5) ? null : dexFilesMd5.split(divider);
			String[] oatFilesArray = TextUtils.isEmpty(oatFiles) ? null : oatFiles.split(divider);
			return new ModuleInfo(dexFilesArray, dexFilesMd5Array, oatFilesArray, originApk, originApkMd5,
					fingerPrint, runtimeEnv);
		}
		return null;
	}

	/**
	 * 在文件锁保护下从info文件中读取ModuleInfo信息，读取失败则返回null
	 * 
	 * @param infoFile
	 * @param lockFile
	 */
	public static ModuleInfo readAndCheckPropertyWithLock(File infoFile, File lockFile) {
		String tag = StringTable.get(12463);
		String tagInfo = StringTable.get(12464);
		DPFileLock fileLock = null;
		// Null arguments return null before any directory is created or any lock is taken.
		if (infoFile == null || lockFile == null) {
			return null;
		}
		// The lock file's directory is created before getFileLock is called.
		final File dir = lockFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			fileLock = DPFileLock.getFileLock(lockFile);
			// loadFromFile reports its own read errors by returning null, so the catch below
			// mostly turns a failure while taking the lock into an unchecked DPException.
			return loadFromFile(infoFile);
		} catch (Throwable e) {
			throw new DPException(StringTable.get(12465), e);
		} finally {
			if (fileLock != null) {
				try {
					// A failure to close is only logged, so it masks neither the loaded value nor
					// a DPException already in flight.
					fileLock.close();
				} catch (Throwable e) {
					DPLogger.printStackTrace(tagInfo, e, tag);
				}
			}
		}
	}

	/**
	 * Uses the same locking pattern as the read, around saveInfoToFile. Null arguments give false,
	 * a verified write gives true, and a throw while locking or writing becomes a DPException.
	 */
	public static boolean rewriteModuleInfoFileWithLock(File infoFile, ModuleInfo info, File lockFile) {
		String tag = StringTable.get(12466);
		String tagInfo = StringTable.get(12467);
		DPFileLock fileLock = null;
		if (infoFile == null || info == null || lockFile == null) {
			return false;
		}
		final File dir = lockFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			fileLock = DPFileLock.getFileLock(lockFile);
			return saveInfoToFile(infoFile, info);
		} catch (Throwable e) {
			throw new DPException(StringTable.get(12468), e);
		} finally {
			if (fileLock != null) {
				try {
					fileLock.close();
				} catch (Throwable e) {
					DPLogger.printStackTrace(tagInfo, e, tag);
				}
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ModuleInfo)) {
			return false;
		}
		ModuleInfo objModuleInfo = (ModuleInfo) obj;

		// The four string fields must be non-empty and equal on both sides. Each array must either
		// be null on both sides, or have the same positive length with non-empty, equal entries at
		// every index.
		if (TextUtils.isEmpty(fingerPrint) || TextUtils.isEmpty(((ModuleInfo) obj).fingerPrint)
				|| !this.fingerPrint.equals(((ModuleInfo) obj).fingerPrint)) {
			return false;
		}

		if (TextUtils.isEmpty(runtimeEnv) || TextUtils.isEmpty(objModuleInfo.runtimeEnv)
				|| !runtimeEnv.equals(objModuleInfo.runtimeEnv)) {
			return false;
		}

		if (TextUtils.isEmpty(originApk) || TextUtils.isEmpty(objModuleInfo.originApk)
				|| !originApk.equals(objModuleInfo.originApk)) {
			return false;
		}

		if (TextUtils.isEmpty(originApkMd5) || TextUtils.isEmpty(objModuleInfo.originApkMd5)
				|| !originApkMd5.equals(objModuleInfo.originApkMd5)) {
			return false;
		}

		// Two null arrays pass. Two empty arrays fail because of the length <= 0 test, and so does
		// one null array against a non-null one.
		if (this.dexFiles != null || objModuleInfo.dexFiles != null) {
			if (this.dexFiles == null || objModuleInfo.dexFiles == null || dexFiles.length != objModuleInfo.dexFiles.length ||dexFiles.length <= 0) {
				return false;
			}else{
				for(int i=0;i<this.dexFiles.length;i++){
					if (TextUtils.isEmpty(this.dexFiles[i])||!this.dexFiles[i].equals(objModuleInfo.dexFiles[i])) {
						return false;
					}
				}
			}
		}

		if (this.dexFilesMd5 != null || objModuleInfo.dexFilesMd5 != null) {
			if (this.dexFilesMd5 == null || objModuleInfo.dexFilesMd5 == null || dexFilesMd5.length != objModuleInfo.dexFilesMd5.length || dexFilesMd5.length <= 0 ) {
				return false;
			}else{
				for(int i=0;i<this.dexFilesMd5.length;i++){
					if (TextUtils.isEmpty(this.dexFilesMd5[i])||!this.dexFilesMd5[i].equals(objModuleInfo.dexFilesMd5[i])) {
						return false;
					}
				}
			}

		}

		if (this.oatFiles != null || objModuleInfo.oatFiles != null) {
			if (this.oatFiles == null || objModuleInfo.oatFiles == null || oatFiles.length != objModuleInfo.oatFiles.length || oatFiles.length <= 0  ) {
				return false;
			}else{
				for(int i=0;i<this.oatFiles.length;i++){
					if (TextUtils.isEmpty(this.oatFiles[i])||!this.oatFiles[i].equals(objModuleInfo.oatFiles[i])) {
						return false;
					}
				}
			}
		
		}

		return true;
	}
	
	

	/**
	 * Builds a log-only description with each array joined by a fixed separator. Unlike joinArray,
	 * null entries print as null.
	 */
	@Override
	public String toString() {
		StringBuilder dexFilesStringBuilder = new StringBuilder();
		StringBuilder dexFilesMd5StringBuilder = new StringBuilder();
		StringBuilder oatFilesStringBuilder = new StringBuilder();

		if (dexFiles != null) {
			for (String dexFile : dexFiles) {
				if (dexFilesStringBuilder.length() > 0) {
					dexFilesStringBuilder.append(StringTable.get(12469));
				}
				dexFilesStringBuilder.append(dexFile);
			}
		}

		if (dexFilesMd5 != null) {
			for (String dexFileMd5 : dexFilesMd5) {
				if (dexFilesMd5StringBuilder.length() > 0) {
					dexFilesMd5StringBuilder.append(StringTable.get(12469));
				}
				dexFilesMd5StringBuilder.append(dexFileMd5);
			}
		}

		if (oatFiles != null) {
			for (String oatFile : oatFiles) {
				if (oatFilesStringBuilder.length() > 0) {
					oatFilesStringBuilder.append(StringTable.get(12469));
				}
				oatFilesStringBuilder.append(oatFile);
			}
		}

		return new StringBuilder(StringTable.get(12470)).append(dexFilesStringBuilder.toString()).append(StringTable.get(12471))
				.append(dexFilesMd5StringBuilder.toString()).append(StringTable.get(12472))
				.append(oatFilesStringBuilder.toString()).append(StringTable.get(12473)).append(originApk).append(StringTable.get(12474)).append(originApkMd5).append(StringTable.get(12475))
				.append(fingerPrint).append(StringTable.get(12476)).append(runtimeEnv).append(StringTable.get(12477)).toString();
	}

}
