// Stand-in for the UTDID SDK's MySharedPreferences (not in the repo): preferences kept in a file outside the
// app's own storage; the members PersistentConfiguration calls.
package com.ta.utdid2.core.persistent;

import java.util.Map;

public interface MySharedPreferences {
    Map<String, ?> getAll();

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    float getFloat(String key, float defValue);

    boolean getBoolean(String key, boolean defValue);

    /** Whether the backing file is still there. */
    boolean checkFile();

    MyEditor edit();

    interface MyEditor {
        MyEditor putString(String key, String value);

        MyEditor putInt(String key, int value);

        MyEditor putLong(String key, long value);

        MyEditor putFloat(String key, float value);

        MyEditor putBoolean(String key, boolean value);

        MyEditor remove(String key);

        MyEditor clear();

        boolean commit();
    }
}
