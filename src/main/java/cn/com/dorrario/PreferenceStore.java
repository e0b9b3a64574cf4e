/*
 * Implements FileStorage with Android shared preferences in private mode, fetching the context
 * from DeviceSession on every call. Reads return null when no context is set or the key is absent.
 * Without a context, writes and deletes do nothing.
 */
package cn.com.dorrario;

import android.content.Context;
import android.content.SharedPreferences;

import strings.StringTable;

public class PreferenceStore implements FileStorage {
    public static final String defaultValue = null;

    @Override
    public String read(String key) {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            // Read goes through the application context and the file name at one table index,
            // while write and delete each use another index. They share a file only if those
            // entries hold the same name.
            return context
                    .getApplicationContext()
                    .getSharedPreferences(StringTable.get(13348), Context.MODE_PRIVATE)
                    .getString(key, null);
        }
        return null;
    }

    @Override
    public void write(String key, String value) {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            SharedPreferences.Editor edit = context
                    .getSharedPreferences(StringTable.get(13349), Context.MODE_PRIVATE)
                    .edit();
            edit.putString(key, value);
            // apply() commits to memory at once and writes to disk in the background, so a
            // following read sees the new value.
            edit.apply();
        }
    }

    @Override
    public void delete(String key) {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            SharedPreferences.Editor edit = context
                    .getSharedPreferences(StringTable.get(13350), Context.MODE_PRIVATE)
                    .edit();
            edit.remove(key).apply();
        }
    }

    static {
        // Initializes the string table for this class when the class is loaded.
        StringTable.init(PreferenceStore.class, 1832);
    }
}
