package test.tinyapp.alipay.com.testlibrary.util;

import java.lang.reflect.Field;

/**
 * Reads classes that may be absent by name; null when they are.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Enum[] getEnumConstants(String className) {
        try {
            Object[] constants = Class.forName(className).getEnumConstants();
            if (constants == null) {
                return null;
            }
            Enum[] result = new Enum[constants.length];
            System.arraycopy(constants, 0, result, 0, constants.length);
            return result;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
