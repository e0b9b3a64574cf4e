/*
 * Creates file streams and shared preferences tagged with a business type. Every factory returns
 * null when a required argument is null or empty. It also returns null when construction throws,
 * after logging the error, so callers must check for null. The overloads without an append flag or
 * mode pass fixed defaults to the full versions. Shared preference objects are cached by name in a
 * static LRU cache of 30 entries shared by all callers.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alipay.android.phone.mobilesdk.storage.file.UniformFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileDescriptor;

public class UniformStorageService {

    /**TAG: String*/
    private static final String                              TAG     = null;

    /**spCache: LruCache<String,UniformSharedPreferences>*/
    private static LruCache<String, UniformSharedPreferences> spCache = new LruCache<String, UniformSharedPreferences>(
                                                                         30);

    static {
        // loads the string table entries used by this class
        StringTable.init(UniformStorageService.class, 1286);
    }

    /**
     * Wraps an existing descriptor. The business type is set only after the stream is built, so a
     * failed build returns the null it started with.
     */
    public static UniformFileInputStream getFileInputStreamWithFD(FileDescriptor fd, String bizType) {

        if (fd == null || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformFileInputStream fileInputStream = null;
        try {
            fileInputStream = new UniformFileInputStream(fd);

            fileInputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104335),
                StringTable.get(104334) + t);

        }

        return fileInputStream;

    }

    /**
     * Same null and failure rules as the descriptor version, but opens from a File.
     */
    public static UniformFileInputStream getFileInputStreamWithFile(File file, String bizType) {

        if (file == null || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformFileInputStream fileInputStream = null;
        try {
            fileInputStream = new UniformFileInputStream(file);

            fileInputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104337),
                StringTable.get(104336) + t);

        }

        return fileInputStream;

    }

    /**
     * Opens from a path string, and an empty path is rejected like a null one.
     */
    public static UniformFileInputStream getFileInputStreamWithPath(String path, String bizType) {

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformFileInputStream fileInputStream = null;
        try {
            fileInputStream = new UniformFileInputStream(path);

            fileInputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104339),
                StringTable.get(104338) + t);

        }

        return fileInputStream;

    }

    /**
     * Output counterpart of the descriptor input factory, with the same null checks and failure
     * handling.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFD(FileDescriptor fd, String bizType) {

        if (fd == null || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformFileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new UniformFileOutputStream(fd);

            fileOutputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104341),
                StringTable.get(104340) + t);

        }

        return fileOutputStream;

    }

    /**
     * Passes append as false.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, String bizType) {

        return getFileOutputStreamWithFile(file, false, bizType);

    }

    /**
     * Passes append as false.
     */
    public static UniformFileOutputStream getFileOutputStreamWithPath(String path, String bizType) {

        return getFileOutputStreamWithPath(path, false, bizType);

    }

    /**
     * Builds the secure input stream from both the file and the context wrapper, so a missing
     * wrapper also yields null.
     */
    public static UniformSecurityFileInputStream getSecurityFileInputStream(
                                                                            ContextWrapper contextWrapper,
                                                                            File file,
                                                                            String bizType) {

        if (contextWrapper == null || file == null || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformSecurityFileInputStream inputStream = null;
        try {
            inputStream = new UniformSecurityFileInputStream(file, contextWrapper);
            inputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104347),
                StringTable.get(104346) + t);

        }

        return inputStream;

    }

    /**
     * Output counterpart of the secure input factory, with the same three required arguments.
     */
    public static UniformSecurityFileOutputStream getSecurityFileOutputStream(
                                                                              ContextWrapper contextWrapper,
                                                                              File file,
                                                                              String bizType) {

        if (contextWrapper == null || file == null || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformSecurityFileOutputStream outputStream = null;
        try {
            outputStream = new UniformSecurityFileOutputStream(file, contextWrapper);
            outputStream.bizType = bizType;
        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104349),
                StringTable.get(104348) + t);

        }

        return outputStream;

    }

    /**
     * Uses Context.MODE_PRIVATE as the mode.
     */
    public static UniformSharedPreferences getSharedPreferences(Context contextWrapper,
                                                                String name, String bizType) {

        return getSharedPreferences(contextWrapper, name, Context.MODE_PRIVATE, bizType);

    }

    /**
     * The append flag goes straight to the stream constructor, while the checks and null on
     * failure match the other factories.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, boolean append,
                                                                      String bizType) {

        if (TextUtils.isEmpty(bizType) || file == null) {

            return null;

        }

        UniformFileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new UniformFileOutputStream(file, append);

            fileOutputStream.bizType = bizType;

        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104343),
                StringTable.get(104342) + t);

        }

        return fileOutputStream;

    }

    /**
     * Path-based version of the append overload, which rejects an empty path or business type.
     */
    public static UniformFileOutputStream getFileOutputStreamWithPath(String path, boolean append,
                                                                      String bizType) {

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bizType)) {

            return null;

        }

        UniformFileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new UniformFileOutputStream(path, append);

            fileOutputStream.bizType = bizType;

        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(StringTable.get(104345),
                StringTable.get(104344) + t);

        }

        return fileOutputStream;

    }

    /**
     * The cache key is the name alone, so once a name is cached, later calls get the same object
     * whatever context, mode or business type they pass. For example, a call with ("cfg", private,
     * "a") followed by one with ("cfg", another mode, "b") returns the object built with "a".
     */
    public static UniformSharedPreferences getSharedPreferences(final Context contextWrapper,
                                                                final String name, int mode,
                                                                final String bizType) {

        if (contextWrapper == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(bizType)) {

            return null;

        }

        String cacheKey = name;

        // The first lookup happens without the lock, so repeat calls skip synchronization.
        UniformSharedPreferences uniformSP = spCache.get(cacheKey);

        if (uniformSP != null) {

            return uniformSP;

        }

        // The lookup is repeated inside the class lock so that two threads missing at once build
        // only one instance for a name.
        synchronized (UniformStorageService.class) {

            uniformSP = spCache.get(cacheKey);

            if (uniformSP == null) {

                // Storing a 31st distinct name evicts the least recently used entry, and a later
                // call with the evicted name builds a new object.
                uniformSP = new UniformSharedPreferences(contextWrapper, name, mode, bizType);

                spCache.put(cacheKey, uniformSP);

            }

        }

        return uniformSP;

    }

}
