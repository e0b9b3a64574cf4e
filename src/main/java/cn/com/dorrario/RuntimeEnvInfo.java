/*
 * Builds an environment key from two flags. One depends on whether a reflectively read string is
 * empty; the other on whether a reflectively invoked method returns a fixed value. getSafeSuffix
 * reduces that key to one of two strings.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.lang.reflect.Method;

import strings.StringTable;

public class RuntimeEnvInfo {
    public static final String emptyValue = null;
    public static final RuntimeEnvInfo INSTANCE;

    static {
        // The table block is loaded before INSTANCE is created, ahead of any method that reads
        // from it.
        StringTable.load(RuntimeEnvInfo.class, 3811);
        INSTANCE = new RuntimeEnvInfo();
    }

    public static RuntimeEnvInfo getInstance() {
        return INSTANCE;
    }
    
    public String getSafeSuffix() {
        String envKeyPrefix = StringTable.get(23366);
        return !getEnvKey().contains(envKeyPrefix) ? StringTable.get(23367) : envKeyPrefix;
    }

    public final String getEnvKey() {
        return getPropertyFlag() + getOperatorFlag();
    }

    public String getEnvName() {
        return getEnvKey();
    }

    public static String getOperatorFlag() {
        String key = StringTable.get(23357);
        return TextUtils.isEmpty(DeviceUtils.invokeReflectiveString(key)) ? StringTable.get(23358) : StringTable.get(23359);
    }

    /**
     * Any reflection failure is logged and leaves the default flag. invoke passes the class as
     * receiver, which is ignored for a static method; an instance method throws and also keeps the
     * default.
     */
    public static String getPropertyFlag() {
        String flag = StringTable.get(23360);
        try {
            String className = StringTable.get(23361);
            Class cls = Class.forName(className);
            String methodName = StringTable.get(23362);
            Method method = cls.getMethod(methodName, null);
            String expected = StringTable.get(23363);
            if (expected.equals(method.invoke(cls, null))) {
                flag = StringTable.get(23364);
            }
        } catch (Exception e) {
            AppLog.warn(e.getCause() + StringTable.get(23365) + e.getMessage());
        }
        return flag;
    }

}
