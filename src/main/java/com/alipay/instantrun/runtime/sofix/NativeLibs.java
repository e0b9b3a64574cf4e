/*
 * Changes, by reflection, the native library search directories of a class loader. It reads a path
 * holder object from the loader, edits its list of extra directories, rebuilds an element array
 * from those directories plus a system list, and writes that array back into the holder.
 * addExtraNativeLibraryDirectories puts the given directories in front,
 * reduceExtraNativeLibraryDirectories takes them out, and both return false when any step throws.
 * Class, field and method names come from string table lookups.
 */
package com.alipay.instantrun.runtime.sofix;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.ReflectUtil;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NativeLibs {
    public static final String CLASS_DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER = null;
    public static final String FIELD_LIBRARY_PATH_ELEMENTS = null;
    public static final String FIELD_NATIVE_LIBRARY_DIRECTORIES = null;
    public static final String FIELD_NATIVE_LIBRARY_PATH_ELEMENTS = null;
    public static final String FIELD_PATH_LIST = null;
    public static final String METHOD_MAKE_PATH_ELEMENTS = null;
    public static final String METHOD_SPLIT_PATHS = null;
    public static final String TAG = null;

    static {
        StringTable.initStatics(NativeLibs.class, 1755);
    }

    /**
     * Each directory is inserted at index 0, so their order ends reversed: for [a, b] the list
     * becomes [b, a, old entries...].
     */
    public static boolean addExtraNativeLibraryDirectories(ClassLoader classLoader, List<String> directories) {
        String methodName = StringTable.get(7895);
        String tag = StringTable.get(7896);
        try {
            // The holder is read from a field declared on the class named by the lookup, loaded
            // with Class.forName; the holder's runtime class is then used for every later field
            // and method lookup.
            Object pathHolder = ReflectUtil.getFieldValue(Class.forName(StringTable.get(7897)), classLoader, StringTable.get(7898));
            Class<? extends Object> cls = pathHolder.getClass();
            Object nativeDirs = ReflectUtil.getFieldValue(cls, pathHolder, StringTable.get(7899));
            Log.d(tag, StringUtil.collection2String((List) nativeDirs));
            for (String path : directories) {
                ((List) nativeDirs).add(0, new File(path));
            }
            Log.d(tag, StringUtil.collection2String((List) nativeDirs));
            // The (String, boolean) call builds a second directory list from a system property
            // value; the edited directories are put in front of it so they are searched first.
            List systemDirs = (List) ReflectUtil.invokeMethod(cls, StringTable.get(7900), new Class[]{String.class, Boolean.TYPE}, new Object[]{System.getProperty(StringTable.get(7901)), Boolean.TRUE});
            List<IOException> suppressedExceptions = new ArrayList<IOException>();
            systemDirs.addAll(0, (List) nativeDirs);
            Object elements;
            // The one-argument List variant is tried first; if it throws or returns null, the
            // three-argument variant with a null File and a list that collects IOExceptions is
            // used instead.
            try {
                elements = ReflectUtil.invokeMethod(cls, methodName, new Class[]{List.class}, new Object[]{systemDirs});
            } catch (Throwable e) {
                e.getStackTrace();
                elements = null;
            }
            // fall back to the three-argument variant
            if (elements == null) {
                elements = ReflectUtil.invokeMethod(cls, methodName, new Class[]{List.class, File.class, List.class}, new Object[]{systemDirs, null, suppressedExceptions});
            }
            // The rebuilt elements are written back only when no IOException was collected.
            if (suppressedExceptions.isEmpty()) {
                ReflectUtil.setFieldValue(cls, pathHolder, StringTable.get(7902), elements);
                Log.d(tag, StringUtil.array2String((Object[]) elements));
            } else {
                for (IOException exception : suppressedExceptions) {
                    exception.getStackTrace();
                }
            }
            return true;
        } catch (Throwable e2) {
            Log.w(tag, e2);
            return false;
        }
    }

    /**
     * List.remove drops only the first equal File, so a path must match exactly under File.equals,
     * and a directory listed twice needs two entries in directories to be removed fully.
     */
    public static boolean reduceExtraNativeLibraryDirectories(ClassLoader classLoader, List<String> directories) {
        String methodName = StringTable.get(7903);
        String tag = StringTable.get(7904);
        try {
            Object pathHolder = ReflectUtil.getFieldValue(Class.forName(StringTable.get(7905)), classLoader, StringTable.get(7906));
            Class<? extends Object> cls = pathHolder.getClass();
            Object nativeDirs = ReflectUtil.getFieldValue(cls, pathHolder, StringTable.get(7907));
            Log.d(tag, StringUtil.collection2String((List) nativeDirs));
            for (String path : directories) {
                ((List) nativeDirs).remove(new File(path));
            }
            Log.d(tag, StringUtil.collection2String((List) nativeDirs));
            List systemDirs = (List) ReflectUtil.invokeMethod(cls, StringTable.get(7908), new Class[]{String.class, Boolean.TYPE}, new Object[]{System.getProperty(StringTable.get(7909)), Boolean.TRUE});
            List<IOException> suppressedExceptions = new ArrayList<IOException>();
            // The directories are removed again after the merge, because the system list built
            // from the property may hold them too.
            systemDirs.addAll(0, (List) nativeDirs);
            for (String directory : directories) {
                systemDirs.remove(new File(directory));
            }
            Object elements;
            try {
                elements = ReflectUtil.invokeMethod(cls, methodName, new Class[]{List.class}, new Object[]{systemDirs});
            } catch (Throwable e) {
                e.getStackTrace();
                elements = null;
            }
            // fall back to the three-argument variant
            if (elements == null) {
                elements = ReflectUtil.invokeMethod(cls, methodName, new Class[]{List.class, File.class, List.class}, new Object[]{systemDirs, null, suppressedExceptions});
            }
            // When IOExceptions were collected, each is logged, the field is left as it was and
            // false is returned, even though the extra directory list was already edited.
            if (suppressedExceptions.isEmpty()) {
                ReflectUtil.setFieldValue(cls, pathHolder, StringTable.get(7910), elements);
                Log.d(tag, StringUtil.array2String((Object[]) elements));
            } else {
                for (IOException exception : suppressedExceptions) {
                    Log.w(tag, exception);
                }
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            Log.w(tag, throwable);
            return false;
        }
    }

}
