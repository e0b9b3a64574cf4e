package test.tinyapp.alipay.com.testlibrary.util;

import java.util.Map;

/**
 * Emptiness checks that accept null.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
