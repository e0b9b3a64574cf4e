/*
 * Copies the state of one object into another through reflection on internal fields whose names
 * come from the string table. copy reads a pointer field from each argument and passes the two
 * objects it finds to copyFields. copyFields then works in three guarded steps: it adjusts values
 * on the inner source object, copies instance fields from source to destination, and raises the
 * destination's count. Each failure is logged and rethrown as ReplaceException, and earlier steps
 * are not undone.
 */
package com.alipay.euler.andfix.reflect;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldCopier {
    private static Field pointerField;
    private static Field objectField;
    private static Field classStateField;
    private static Field classCacheField;
    private static Field refCountField;
    static {
        // If any lookup fails, that field and every later one stay null, so each later copy fails
        // with a NullPointerException that is caught and rethrown as ReplaceException.
        try {
            Class<?> HEADER = Class.forName(StringTable.get(45565));
            pointerField = HEADER.getDeclaredField(StringTable.get(45566));
            pointerField.setAccessible(true);
            Class<?> OBJECT = Class.forName(StringTable.get(45567));
            objectField = OBJECT.getDeclaredField(StringTable.get(45568));
            objectField.setAccessible(true);
            classStateField = Class.class.getDeclaredField(StringTable.get(45569));
            classStateField.setAccessible(true);
            classCacheField = Class.class.getDeclaredField(StringTable.get(45570));
            classCacheField.setAccessible(true);
            refCountField = Class.class.getDeclaredField(StringTable.get(45571));
            refCountField.setAccessible(true);
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(StringTable.get(45572), e);
        }
    }

    private static void copyFields(Object dest, Object src) {
        String msg = StringTable.get(45573);
        String tag = StringTable.get(45574);
        Class<?> tmp = dest.getClass();
        try {
            // Step one works on the objects objectField yields for each side. src's object takes
            // dest's two values, and its count becomes dest's minus one; for example, a dest count
            // of 5 gives src 4.
            classStateField.set(objectField.get(src), classStateField.get(objectField.get(dest)));
            classCacheField.set(objectField.get(src), classCacheField.get(objectField.get(dest)));
            refCountField.set(objectField.get(src), (Integer) refCountField.get(objectField.get(dest)) - 1);
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(tag, e);
            throw new com.alipay.euler.andfix.a.ReplaceException(msg, e);
        }
        try {
            // Walks from dest's runtime class up to, but not including, Object. src must have
            // every field found, or get throws, and the copy ends in ReplaceException with earlier
            // fields already written.
            while (tmp != Object.class) {
                Field[] fields = tmp.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    int mod = field.getModifiers();
                    // Static fields are skipped, as is the one field name taken from the string
                    // table; dest keeps its own value for that field.
                    if ((mod & Modifier.STATIC) != 0 || field.getName().equals(StringTable.get(45575))) {
                        continue;
                    }
                    Object value = field.get(src);
                    field.set(dest, value);
                }
                tmp = tmp.getSuperclass();
            }
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(tag, e);
            throw new com.alipay.euler.andfix.a.ReplaceException(msg, e);
        }
        try {
            // Continuing the example, dest's count goes from 5 to 6 while src holds 4.
            refCountField.set(objectField.get(dest), (Integer) refCountField.get(objectField.get(dest)) + 1);
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(tag, e);
            throw new com.alipay.euler.andfix.a.ReplaceException(msg, e);
        }
    }

    /**
     * The pointer fields of the arguments are what gets copied, not the arguments themselves; a
     * ReplaceException from copyFields is wrapped again here.
     */
    public void copy(Object dest, Object src) {
        try {
            copyFields(pointerField.get(dest), pointerField.get(src));
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.error(StringTable.get(45576), e);
            throw new com.alipay.euler.andfix.a.ReplaceException(StringTable.get(45577), e);
        }
    }
}
