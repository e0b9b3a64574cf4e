/*
 * Helpers for closing a stream without throwing and for locating a native library already
 * extracted under the app's files directory. The lookup requires, in order, the extraction
 * directory, a marker file named after the library, a product version directory and the library
 * itself, and it returns null at the first one missing.
 */
package com.alipay.mywebview.sdk.setup;

import android.content.Context;

import stringpool.ObfuscatedStrings;

import java.io.Closeable;
import java.io.File;

public class MYWebUtils {
	 
	 private static final String TAG = null;
	
    public static final String MYWEB_EXTRACT_FILE_PATH = null;

    static {
        ObfuscatedStrings.init(MYWebUtils.class, 2230);
    }

    /**
     * A null argument is a no-op; any Throwable from close is logged and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            MYWebViewLog.e(ObfuscatedStrings.get(130426), ObfuscatedStrings.get(130427), t);
        }
    }
    
    /**
     * 获取已经解压的mywebview库路径
     */
    public static String getExtractAlipayLibPath(Context context) {
    	File extDir = new File(context.getFilesDir(), ObfuscatedStrings.get(130428));
    	
    	if (!extDir.exists()) // 若zip目录不存在，则无存在已解压的mywebview头文件
        		return null;
    	
    	// Adds the platform prefix and suffix, so "foo" becomes "libfoo.so" on Android.
    	String libName = System.mapLibraryName(SdkVersionConstants.VERSIONED_ALIPAY_WEBVIEW_SO_NAME);
    	
    	String message = ObfuscatedStrings.get(130429) + libName;
    	final String tag = ObfuscatedStrings.get(130430);
    		MYWebViewLog.i(tag, message);
    	
    	// 检测是否存在解压缩成功的标志文件
        File successFile = new File(extDir, libName + ObfuscatedStrings.get(130431));
        
        // The marker file sits directly in the extraction directory, not inside the version
        // directory.
        MYWebViewLog.i(tag, ObfuscatedStrings.get(130432) + successFile);
        
        if (!successFile.exists())	// 标志文件不存在，认为未存在已解压文件
        	return null;
        
        // 获取对应版本目录，若不存在，则不存在已解压完毕
        File productVersionDir = new File(extDir, SdkVersionConstants.PRODUCT_VERSION);
        MYWebViewLog.i(tag, ObfuscatedStrings.get(130433) + productVersionDir);
        if (!productVersionDir.exists())
        		return null;
        
        // The final path is extraction directory / PRODUCT_VERSION / mapped library name.
        File targetFile = new File(productVersionDir, libName);
        MYWebViewLog.i(tag, ObfuscatedStrings.get(130434) + targetFile.getAbsolutePath());
        
        return targetFile.exists() ? targetFile.getAbsolutePath() : null;
    }
}
