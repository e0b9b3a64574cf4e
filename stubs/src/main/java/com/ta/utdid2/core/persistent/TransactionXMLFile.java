// Stand-in for the UTDID SDK's TransactionXMLFile (not in the repo): hands out MySharedPreferences, each
// kept as a serialized map in a file named for it in the given folder.
package com.ta.utdid2.core.persistent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class TransactionXMLFile {
    private final String dir;

    public TransactionXMLFile(String dir) {
        this.dir = dir;
    }

    public MySharedPreferences getMySharedPreferences(String name, int mode) {
        return new FilePreferences(new File(dir, name + ".xml"));
    }

    private static final class FilePreferences implements MySharedPreferences {
        private final File file;
        private final HashMap<String, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        FilePreferences(File file) {
            this.file = file;
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    values.putAll((Map<String, Object>) in.readObject());
                } catch (Exception ignored) {
                    // an unreadable file counts as empty
                }
            }
        }

        private <T> T get(String key, T defValue) {
            Object v = values.get(key);
            return v == null ? defValue : (T) v;
        }

        @Override public Map<String, ?> getAll() { return new HashMap<>(values); }
        @Override public String getString(String key, String defValue) { return get(key, defValue); }
        @Override public int getInt(String key, int defValue) { return get(key, defValue); }
        @Override public long getLong(String key, long defValue) { return get(key, defValue); }
        @Override public float getFloat(String key, float defValue) { return get(key, defValue); }
        @Override public boolean getBoolean(String key, boolean defValue) { return get(key, defValue); }
        @Override public boolean checkFile() { return file.exists(); }

        @Override
        public MyEditor edit() {
            final HashMap<String, Object> pending = new HashMap<>(values);
            return new MyEditor() {
                @Override public MyEditor putString(String key, String value) { pending.put(key, value); return this; }
                @Override public MyEditor putInt(String key, int value) { pending.put(key, value); return this; }
                @Override public MyEditor putLong(String key, long value) { pending.put(key, value); return this; }
                @Override public MyEditor putFloat(String key, float value) { pending.put(key, value); return this; }
                @Override public MyEditor putBoolean(String key, boolean value) { pending.put(key, value); return this; }
                @Override public MyEditor remove(String key) { pending.remove(key); return this; }
                @Override public MyEditor clear() { pending.clear(); return this; }

                @Override
                public boolean commit() {
                    file.getParentFile().mkdirs();
                    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                        out.writeObject(pending);
                    } catch (Exception e) {
                        return false;
                    }
                    values.clear();
                    values.putAll(pending);
                    return true;
                }
            };
        }
    }
}
