/*
 * Extracts an archived library into a private folder once, even when several threads or processes
 * ask at the same time. decompressSevenZLibrary finds the archive and passes it to
 * decompressSevenZ with a destination inside an ABI-named folder. It then drops marker files
 * beside the result and in the ABI folder. decompressSevenZ takes an in-process lock and then a
 * file lock, rechecking after each whether the output already exists, extracts into a fresh cache
 * folder and renames that folder onto the destination. deleteOldFiles prunes entries that don't
 * match the current product version.
 */
package com.alipay.mywebview.sdk_shell.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alipay.mywebview.sdk.setup.MYWebViewLog;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;
import com.mpaas.myweb.api.MYWebInitConfig;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.extension.UCCore;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class MYWebSevenZipUtil {
	// filled in by the string table when the class is initialised
	private static final String TAG = null;
	public static final String MYWEB_EXTRACT_7Z_FILE_PATH = null;
	/**
	 * Serialises extraction among threads of this process. It is needed besides the FileLock
	 * because a JVM holds file locks per process, so a second thread here would get an exception
	 * instead of waiting.
	 */
	private static final ReentrantLock mThreadLock;

	static {
		StringTable.init(MYWebSevenZipUtil.class, 2836);
		mThreadLock = new ReentrantLock();
	}

	/**
	 * Returns false only when the archive is an existing regular file and its expected output is
	 * absent; the output name comes from a substring replacement on the archive name inside
	 * desFile. A missing archive also yields true, so the caller skips extraction. tCost is a
	 * start time, used only for the elapsed-time log.
	 */
	private static boolean checkExtractedFileExist(File sevenZipFile, File desFile, long tCost) {
        File dexFile = new File(desFile, sevenZipFile.getName().replace(StringTable.get(54613), StringTable.get(54614)));
		MYWebViewLog.d(TAG, StringTable.get(54615) + dexFile.getAbsolutePath() + StringTable.get(54616) + dexFile.exists());
        if ((sevenZipFile.exists() && sevenZipFile.isFile()) && !dexFile.exists()) {
            return false;
        }
        MYWebViewLog.d(TAG, StringTable.get(54617) + sevenZipFile);
        MYWebViewLog.d(TAG, StringTable.get(54618) + (System.currentTimeMillis() - tCost));
        return true;
    }
	/**
	 * Both locks are released on every path. An IOException is only logged, and the method returns
	 * normally whether or not extraction or the rename worked.
	 */
	public static void decompressSevenZ(File sevenZipFile, File desFile, Context context) {
		MYWebViewLog.d(TAG, StringTable.get(54620) + sevenZipFile.getAbsolutePath());
		MYWebViewLog.d(TAG, StringTable.get(54620) + desFile.getAbsolutePath());

		long startTime = System.currentTimeMillis();
		mThreadLock.lock();
		FileLock fileLock = null;
		// The lock file sits in the cache dir so every process of the app locks the same path.
		final File lockFile = new File(context.getCacheDir() + StringTable.get(54621));
		try {
			// after get lock we should check if it have extract by other thread
			if (checkExtractedFileExist(sevenZipFile, desFile, startTime)) {
				return;
			}
			desFile.mkdirs();
			File outPath;
			// Picks a cache subfolder named with the current millisecond, retrying until the name
			// is unused, so each extraction writes into its own empty folder.
			do {
				outPath = new File(context.getCacheDir(), StringTable.get(54622)
						+ String.valueOf(System.currentTimeMillis()));
			} while (outPath.exists());
			outPath.mkdirs();
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(lockFile, false);
				try {
					// Blocks until no other process holds the lock on this file.
					fileLock = fileOutputStream.getChannel().lock();
					// another process may have finished the extract while this one waited
					if (checkExtractedFileExist(sevenZipFile, desFile, startTime)) {
						return;
					}

                    // flag for extract7z so file
                    UCCyclone.serverZipTag = StringTable.get(54623);
					// Extracts into the temporary folder rather than into desFile, so desFile only
					// receives a finished tree through the rename.
					UCCore.extractWebCoreLibraryIfNeeded(context,
							sevenZipFile.getAbsolutePath(), outPath.getAbsolutePath(), false);
					long astartTime = System.currentTimeMillis();
					// The rename result is only logged. On failure the temporary folder stays in
					// the cache and desFile stays as mkdirs left it.
					boolean rename = outPath.renameTo(desFile);
					MYWebViewLog.d(TAG, StringTable.get(54624) + rename + StringTable.get(54625) + (System.currentTimeMillis() - astartTime));
				} finally {
					// The nested finally closes the stream even if release throws.
					try {
						if (fileLock != null) {
							fileLock.release();
						}
					} finally {
						fileOutputStream.close();
					}
				}
			} catch (IOException e1) {
				MYWebViewLog.d(TAG, StringTable.get(54626) + e1.getMessage());
			} finally {
				if (lockFile.exists()) {
					if (!lockFile.delete()) {
						MYWebViewLog.d(TAG, StringTable.get(54619) + lockFile.getAbsolutePath());
					}
				}
			}
		} finally {
			mThreadLock.unlock();
		}
		MYWebViewLog.d(TAG, StringTable.get(54627) + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Returns the path of the extracted library inside the ABI folder, whether or not that file
	 * exists. It returns the archive path only if an exception is thrown before that path is
	 * built.
	 */
	public static File decompressSevenZLibrary(Context context, String fileName, String filePath) {
		MYWebViewLog.d(TAG, StringTable.get(54629) + fileName);
		String sevenZipFileName = fileName.replace(StringTable.get(54630), StringTable.get(54631));
		// First looks for the archive under the parent of the files dir; its name comes from a
		// substring replacement on fileName.
		File extractedfile = new File(context.getFilesDir().getParent(), StringTable.get(54632) + sevenZipFileName);
		MYWebViewLog.d(TAG, StringTable.get(54633)
				+ extractedfile.getAbsolutePath() + StringTable.get(54634) + extractedfile.exists());
		if (!extractedfile.exists()) {
			// fall back to the native library dir
			extractedfile = new File(context.getApplicationInfo().nativeLibraryDir, sevenZipFileName);
			MYWebViewLog.d(TAG, StringTable.get(54635)
					+ extractedfile.getAbsolutePath() + StringTable.get(54634) + extractedfile.exists());
		}
		MYWebViewLog.d(TAG, StringTable.get(54636)
				+ extractedfile.getAbsolutePath() + StringTable.get(54634) + extractedfile.exists());
		// The destination is filePath inside a files-dir folder whose name ends with
		// MYWebInitConfig.sSupportAbi.
		File abiFile = new File(context.getFilesDir(), StringTable.get(54637) + MYWebInitConfig.sSupportAbi);
		File oriLibPath = new File(abiFile, filePath);
		File originalFile = extractedfile;
		try {
			decompressSevenZ(extractedfile, oriLibPath, context);
			originalFile = new File(oriLibPath, fileName);
			MYWebViewLog
					.d(TAG, StringTable.get(54638) + originalFile.getAbsolutePath() + StringTable.get(54634) + originalFile.exists());
			if (originalFile.exists()) {
				// add agreed tag.
				File agreedTagFile = new File(oriLibPath,
						fileName + StringTable.get(54628));
				File agreedTagFileBackup = new File(abiFile,
						fileName + StringTable.get(54628));
				if(!agreedTagFile.exists()){
					agreedTagFile.createNewFile();
				}
				if(!agreedTagFileBackup.exists()){
					agreedTagFileBackup.createNewFile();
				}
				MYWebViewLog.d(TAG, StringTable.get(54639)
						+ agreedTagFile.getAbsolutePath() + StringTable.get(54634) + agreedTagFile.exists());
			}
		} catch (Exception e) {
			MYWebViewLog.d(TAG, StringTable.get(54640) + e.getMessage());
		}
		return originalFile;
	}

	/**
	 * Subfolders whose name is not exactly PRODUCT_VERSION are deleted recursively. Other entries
	 * with the given suffix are deleted unless their name contains PRODUCT_VERSION. A missing
	 * folder or a null listing leaves everything in place, and the result of a delete is ignored.
	 */
	public static void deleteOldFiles(Context mContext) {
        File extractedfile = new File(mContext.getFilesDir(),
                StringTable.get(54641));
        if (extractedfile.exists() && extractedfile.isDirectory()) {
            File[] files = extractedfile.listFiles();
            if (files != null) {
                for (File file : files) {
                    final String fileName = file.getName();
                    MYWebViewLog.d(TAG, StringTable.get(54642) + fileName);
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }
                    // clear extract files.
                    if (file.isDirectory() && !fileName.equals(SdkVersionConstants.PRODUCT_VERSION)) {
                        MYWebViewLog.d(TAG, StringTable.get(54643) + fileName);
                        MYWebViewSdkLoader.deleteFolder(file);
                    // clear old files.
                    } else if (fileName.endsWith(StringTable.get(54644)) && !fileName.contains(SdkVersionConstants.PRODUCT_VERSION)) {
						MYWebViewLog.d(TAG, StringTable.get(54645) + fileName);
						try {
							file.delete();
						} catch (Exception e) {
							MYWebViewLog.d(TAG, StringTable.get(54646) + fileName);
						}
					}
                }
            }
        }
    }
}
