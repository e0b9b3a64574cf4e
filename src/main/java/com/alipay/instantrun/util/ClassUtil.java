/*
 * Resolves a type name to its Class object. Empty names give null. Names ending in the
 * table-defined array suffix are handled by getArrayClass. A fixed set of table strings maps
 * directly to primitive, boxed or String classes, and any other name goes through Class.forName.
 * Array resolution recurses through getClass for the element name, one suffix per pass, so any
 * nesting depth resolves. Any failure gives null rather than an exception, so callers must check
 * the result.
 */
package com.alipay.instantrun.util;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

import java.lang.reflect.Array;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ClassUtil {

    private static final String TAG = null;

    private static final String ARRAY_SUFFIX = null;

    static {
        // fills in this class's string fields
        StringTable.init(ClassUtil.class, 1965);
    }

    public static Class<?> getClass(String className) {

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        if (isArray(className)) {
            // Removes exactly two trailing characters; for example, a 9-character name becomes its
            // first 7 characters, and those 7 are then resolved as the element type.
            String baseClassName = className.substring(0, className.length() - 2);
            return getArrayClass(baseClassName);
        }

        Class resultClazz = null;
        // if the className is basic type
        if (className.equals(StringTable.get(118346))) {
            resultClazz = Integer.class;
        } else if (className.equals(StringTable.get(118345))) {
            resultClazz = double.class;
        } else if (className.equals(StringTable.get(118344))) {
            resultClazz = Float.class;
        } else if (className.equals(StringTable.get(118343))) {
            resultClazz = Short.class;
        } else if (className.equals(StringTable.get(118342))) {
            resultClazz = int.class;
        } else if (className.equals(StringTable.get(118341))) {
            resultClazz = byte.class;
        } else if (className.equals(StringTable.get(118340))) {
            resultClazz = char.class;
        } else if (className.equals(StringTable.get(118339))) {
            resultClazz = long.class;
        } else if (className.equals(StringTable.get(118338))) {
            resultClazz = boolean.class;
        } else if (className.equals(StringTable.get(118337))) {
            resultClazz = float.class;
        } else if (className.equals(StringTable.get(118336))) {
            resultClazz = short.class;
        } else if (className.equals(StringTable.get(118335))) {
            resultClazz = Character.class;
        } else if (className.equals(StringTable.get(118334))) {
            resultClazz = Boolean.class;
        } else if (className.equals(StringTable.get(118333))) {
            resultClazz = Byte.class;
        } else if (className.equals(StringTable.get(118332))) {
            resultClazz = Long.class;
        } else if (className.equals(StringTable.get(118331))) {
            resultClazz = Double.class;
        } else if (className.equals(StringTable.get(118330))) {
            resultClazz = String.class;
        } else {
            try {
                // Class.forName uses the caller's class loader and initializes the class. Any
                // Throwable, including linkage errors, leaves resultClazz null after logging.
                resultClazz = Class.forName(className);
            } catch (Throwable th) {
                Log.w(StringTable.get(118347), th);
            }
        }

        return resultClazz;
    }

    private static boolean isArray(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }

        return className.endsWith(StringTable.get(118348));
    }

    private static Class getArrayClass(String elementType) {
        Class componentType = getClass(elementType);
        // An unknown element name stops here, so an array name whose element cannot be resolved
        // also gives null.
        if (componentType == null) {
            return null;
        }

        // A zero-length instance is enough to reach the array type: its getClass() is the array
        // class whose component is componentType. For example, if the element resolves to
        // int.class, the result is the int[] class.
        return Array.newInstance(componentType, 0).getClass();
    }
}
