/*
 * Keeps one key-value configuration in two stores and mirrors them: the app's private
 * SharedPreferences and a MySharedPreferences file in a directory on external storage. The
 * constructor reads the external storage state and opens the mirror. It then copies one whole
 * store over the other, choosing the direction by comparing stored timestamps, and may stamp both
 * stores with the current time. Put, remove and clear calls stage changes in editors that
 * prepareEditors creates lazily, and nothing is written until commit() commits both editors and
 * reopens the stores. Reads use the internal store whenever it exists and fall back to the mirror.
 */
package com.ta.utdid2.core.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.android.utils.StringUtils;

import app.scanner.StringTable;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class PersistentConfiguration {

    /** 内部存储读写controller */
    private SharedPreferences internalPrefs = null;
    /** SDCard读写controller */
    private MySharedPreferences externalPrefs = null;
    /** 内部存储的editor */
    private SharedPreferences.Editor internalEditor = null;
    /** 当SDCard可读写, 对应的editor */
    private MySharedPreferences.MyEditor externalEditor = null;
    /** 当前SDCard是否可读 */
    private boolean externalReadable = false;
    /** 当前SDCard是否可写 */
    private boolean externalWritable = false;

    /** 设置在SDcard的目录 */
    private String externalDirName;

    /** 数据文件名 */
    private String prefsName;

    private boolean mirrorEnabled;

    /**
     * Set as a side effect of getExternalFile; commit() and reload() reuse it to reopen
     * externalPrefs from disk.
     */
    private TransactionXMLFile externalFile = null;

    /**
     * A null context leaves internalPrefs null, so reads fall back to the external store and
     * copies involving the internal side do nothing.
     */
    private Context context;

    /**
     * Chooses which key and which comparison rule decide the copy direction in the constructor,
     * and whether commit() writes a timestamp.
     */
    private boolean timestampMerge = false;

    public PersistentConfiguration(Context context, String externalDirName, String prefsName, boolean mirrorEnabled, boolean timestampMerge) {
        this.mirrorEnabled = mirrorEnabled;
        this.timestampMerge = timestampMerge;
        this.prefsName = prefsName;
        this.externalDirName = externalDirName;
        this.context = context;
        long innerTime = 0;
        long outerTime = 0;
        String state = null;
        // The timestamp key that commit() writes is looked up separately; this constructor
        // compares values under this key only when timestampMerge is false.
        String keyTimestamp = StringTable.lookup(105329);

        if(context != null) {
            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            innerTime = internalPrefs.getLong(keyTimestamp, 0);
        }

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The readable/writable flags are set once here; commit() and reload() check the state
        // again but never update these flags.
        if(StringUtils.isEmpty(state)) {
            externalWritable = false;
            externalReadable = false;
        }
        else if (state.equals(StringTable.lookup(105330))) {
            externalWritable = true;
            externalReadable = true;
        }
        else if (state.equals(StringTable.lookup(105331))) {
            externalReadable = true;
            externalWritable = false;
        }
        else {
            externalWritable = false;
            externalReadable = false;
        }

        /** 检测SDCard镜像 */
        String keyMerge = StringTable.lookup(105332);
        // The mirror is opened only when storage is readable or writable, a context exists and a
        // directory name is given; otherwise externalPrefs stays null and outerTime stays 0.
        if((externalReadable || externalWritable) && context != null && !StringUtils.isEmpty(externalDirName)) {
            externalFile = getExternalFile(externalDirName);
            if(externalFile != null) {
                try {
                    externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                    outerTime = externalPrefs.getLong(keyTimestamp, 0);
                    // Without merge, the larger timestamp wins: inner 500 and outer 300 copy
                    // internal over external, 300 and 500 copy external over internal, and equal
                    // values copy internal over external.
                    if (!this.timestampMerge) {
                        if (innerTime > outerTime) {
                            copyAll(this.internalPrefs, this.externalPrefs);
                            // Each store that was overwritten is reopened, so the field no longer
                            // holds the object read before the copy.
                            externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (innerTime < outerTime) {
                            copyAll(this.externalPrefs, this.internalPrefs);
                            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (innerTime == outerTime) {
                            copyAll(this.internalPrefs, this.externalPrefs);
                            externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        }
                    } else {
                        // In merge mode the merge key decides, and the smaller nonzero value wins:
                        // inner 200 and outer 900 copy internal over external. A zero side always
                        // loses: inner 0 and outer 900 copy external over internal.
                        innerTime = internalPrefs.getLong(keyMerge, 0);
                        outerTime = externalPrefs.getLong(keyMerge, 0);
                        if (innerTime < outerTime && innerTime > 0) {
                            copyAll(this.internalPrefs, this.externalPrefs);
                            externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (innerTime > outerTime && outerTime > 0) {
                            copyAll(this.externalPrefs, this.internalPrefs);
                            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (innerTime == 0 && outerTime > 0) {
                            copyAll(this.externalPrefs, this.internalPrefs);
                            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (outerTime == 0 && innerTime > 0) {
                            copyAll(this.internalPrefs, this.externalPrefs);
                            externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (innerTime == outerTime) {
                            copyAll(this.internalPrefs, this.externalPrefs);
                            externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // At this point innerTime and outerTime hold whichever values the chosen branch last read.
        // If both are 0, or without merge if they differ (for example 500 and 300), the current
        // time is written under the merge key to both stores. In merge mode, 200 and 900 write
        // nothing.
        if (innerTime != outerTime || (innerTime == 0 && outerTime == 0)) {
            long time = System.currentTimeMillis();
            if (!this.timestampMerge || (this.timestampMerge
                && innerTime == 0 && outerTime == 0)) {
                if (this.internalPrefs != null) {
                    SharedPreferences.Editor editor = internalPrefs.edit();
                    editor.putLong(keyMerge, time);
                    editor.commit();
                }
                try {
                    if (this.externalPrefs != null) {
                        MySharedPreferences.MyEditor editor = externalPrefs.edit();
                        editor.putLong(keyMerge, time);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Besides returning the file, this stores it in externalFile. It returns null only when
     * getExternalDir finds no storage directory.
     */
    private TransactionXMLFile getExternalFile(String externalDirName) {

        File externalDir = getExternalDir(externalDirName);
        if(externalDir != null) {
            externalFile = new TransactionXMLFile(externalDir.getAbsolutePath());
            return externalFile;
        }
        return null;
    }


    /**
     * The directory path is built from the storage root, the separator and the name, using a
     * format pattern that is looked up. The result of mkdirs is ignored, so the File is returned
     * even when it could not be created.
     */
    private static File getExternalDir(String externalDirName) {
        File externalDir = Environment.getExternalStorageDirectory();

        if(externalDir != null) {
            String dirPath = null;

            Object[] args = {externalDir.getAbsolutePath(), File.separator, externalDirName};


            dirPath = String.format(StringTable.lookup(105333), args);

            File dir = new File(dirPath);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    /**
     * Stages a full clear plus the current time under a looked-up key on each editor that exists;
     * nothing changes on disk until commit().
     */
    public void clear() {
        prepareEditors();

        long time = System.currentTimeMillis();
        String key = StringTable.lookup(105334);

        if(internalEditor != null) {
            internalEditor.clear();
            internalEditor.putLong(key, time);
        }

        if(externalEditor != null) {
            externalEditor.clear();
            externalEditor.putLong(key, time);
        }
    }


    /**
     * Returns false only if the internal commit reports failure, or if the external commit fails
     * or throws. A missing editor counts as success.
     */
    public boolean commit() {

        boolean commitResult = true;

        long time = System.currentTimeMillis();

        if(internalEditor != null) {
            // The timestamp is written only without merge, so the constructor's comparison sees
            // the newest commit as the newest store.
            if (!this.timestampMerge && this.internalPrefs != null) {
                internalEditor.putLong(StringTable.lookup(105335), time);
            }
            commitResult = internalEditor.commit();
        }

        if(internalPrefs != null && context != null) {
            // Reopening after the commit keeps reads in line with what was just written.
            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        String state = null;

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if(!StringUtils.isEmpty(state)) {
            if (state.equals(StringTable.lookup(105336))) {
                // When the mirror was not open yet, it is opened now and filled by a full copy:
                // internal over external without merge, external over internal with merge. A new
                // external editor is then made, but it is not committed in this call.
                if(externalPrefs == null) {
                    externalFile = getExternalFile(this.externalDirName);
                    if(externalFile != null) {
                        externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                        if (!this.timestampMerge) {
                            copyAll(this.internalPrefs, externalPrefs);
                        } else {
                            copyAll(externalPrefs, this.internalPrefs);
                        }
                        externalEditor = externalPrefs.edit();
                    }
                } else {
                    try {
                        if(externalEditor != null) {
                            if(!externalEditor.commit()) {
                                commitResult = false;
                            }
                        }
                    } catch (Exception e) {
                        commitResult = false;
                    }
                }
            }

            // Reopens the mirror after a commit when the state matches the first looked-up value,
            // or matches the second and a mirror is already open.
            if (state.equals(StringTable.lookup(105336)) || (state.equals(StringTable.lookup(105337)) && externalPrefs != null)) {
               try {
                   if(externalFile != null) {
                       externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                   }
               } catch (Exception e) {

               }
            }
        }

        return commitResult;
    }


    /**
     * Returns the internal map when the internal store exists, even if it is empty; returns null
     * when neither store is open.
     */
    public Map<String, ?> getAll() {
        checkExternalFile();
        if(internalPrefs != null)
            return internalPrefs.getAll();
        else if(externalPrefs != null)
            return externalPrefs.getAll();
        else
            return null;
    }


    /**
     * checkExternalFile runs first, so a failed file check can trigger commit() and flush staged
     * edits before the read. Missing keys read as false.
     */
    public boolean getBoolean(String key) {
        checkExternalFile();
        boolean ret = false;
        if(internalPrefs != null)
            ret = internalPrefs.getBoolean(key, false);
        else if(externalPrefs != null)
            ret = externalPrefs.getBoolean(key, false);

        return ret;
    }

    /**
     * Missing keys read as 0.0f; internal wins over external just as in getBoolean.
     */
    public float getFloat(String key) {
        checkExternalFile();
        float ret = 0.0f;
        if(internalPrefs != null)
            ret = internalPrefs.getFloat(key, 0.0f);
        else if(externalPrefs != null)
            ret = externalPrefs.getFloat(key, 0.0f);

        return ret;
    }


    /**
     * Missing keys read as 0, and the external store is consulted only when there is no internal
     * store.
     */
    public int getInt(String key) {
        checkExternalFile();
        int ret = 0;
        if(internalPrefs != null)
            ret = internalPrefs.getInt(key, 0);
        else if(externalPrefs != null)
            ret = externalPrefs.getInt(key, 0);

        return ret;
    }


    /**
     * Missing keys read as 0.
     */
    public long getLong(String key) {
        checkExternalFile();
        long ret = 0;
        if(internalPrefs != null)
            ret = internalPrefs.getLong(key, 0);
        else if(externalPrefs != null)
            ret = externalPrefs.getLong(key, 0);

        return ret;
    }


    /**
     * Unlike the other getters, an empty internal string falls through to the external store. The
     * looked-up default is returned when neither store has a value.
     */
    public String getString(String key) {
        checkExternalFile();
        String defValue = StringTable.lookup(105338);
        String ret = null;
        if(internalPrefs != null) {
            ret = internalPrefs.getString(key, defValue);
            if (!StringUtils.isEmpty(ret))
                return ret;
        }
        if(externalPrefs != null)
            ret = externalPrefs.getString(key, defValue);
        else
            ret = defValue;

        return ret;
    }


    /**
     * Empty keys and one looked-up key are ignored. Otherwise the value is staged on both editors
     * and persists only after commit().
     */
    public void putBoolean(String key, boolean value) {

        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105339)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.putBoolean(key, value);

        if(externalEditor != null)
            externalEditor.putBoolean(key, value);
    }


    /**
     * Same rules as putBoolean: an empty or excluded key is ignored, and values are staged until
     * commit().
     */
    public void putFloat(String key, float value) {

        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105340)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.putFloat(key, value);

        if(externalEditor != null)
            externalEditor.putFloat(key, value);
    }


    /**
     * Staged on both editors; the external editor exists only if storage was writable at
     * construction.
     */
    public void putInt(String key, int value) {

        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105341)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.putInt(key, value);

        if(externalEditor != null)
            externalEditor.putInt(key, value);
    }


    /**
     * Staged like the other put methods; a key equal to the looked-up value is ignored.
     */
    public void putLong(String key, long value) {

        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105342)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.putLong(key, value);

        if(externalEditor != null)
            externalEditor.putLong(key, value);
    }


    /**
     * Staged like the other put methods; a null value is passed through to both editors as given.
     */
    public void putString(String key, String value) {
        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105343)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.putString(key, value);

        if(externalEditor != null)
            externalEditor.putString(key, value);
    }


    /**
     * Reopens the stores from disk without committing anything. Staged editor changes are kept and
     * are written by the next commit().
     */
    public void reload() {

        if(internalPrefs != null && context != null) {
            internalPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        String state = null;

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if(!StringUtils.isEmpty(state)) {
            if (state.equals(StringTable.lookup(105344)) ||
                    (state.equals(StringTable.lookup(105345)) && externalPrefs != null)) {

               try {
                   if(externalFile != null) {
                       externalPrefs = externalFile.getMySharedPreferences(prefsName, Context.MODE_PRIVATE);
                   }
               } catch (Exception e) {

               }
            }
        }
    }

    /**
     * Staged removal on both editors; it needs commit() to take effect.
     */
    public void remove(String key) {
        if(StringUtils.isEmpty(key) || key.equals(StringTable.lookup(105346)))
            return;

        prepareEditors();

        if(internalEditor != null)
            internalEditor.remove(key);

        if(externalEditor!= null)
            externalEditor.remove(key);
    }

    /**
     * Replaces the whole target with the source: the target is cleared first, so keys that exist
     * only in the target are lost. Only String, Integer, Long, Float and Boolean values are
     * copied, and other types are skipped.
     */
    private static void copyAll(SharedPreferences inPrefs, MySharedPreferences outPrefs) {
        if(inPrefs != null && outPrefs != null) {
            MySharedPreferences.MyEditor editor = outPrefs.edit();
            if(editor != null) {
                editor.clear();
                Map<String, ?> map = inPrefs.getAll();
                Iterator<? extends Map.Entry<String, ?>> iter = map.entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry<String, ?> entry = iter.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(key, ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean) value).booleanValue());
                    }
                }
                // A failing external commit is swallowed, so callers cannot tell whether the
                // mirror was written.
                try {
                    editor.commit();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Editors are created at most once and reused across commits, because nothing resets the
     * fields to null. The external editor needs externalWritable from construction time.
     */
    private void prepareEditors() {
        if(internalEditor == null && internalPrefs != null) {
            internalEditor = internalPrefs.edit();
        }
        if(externalWritable && externalEditor == null && externalPrefs != null) {
            externalEditor = externalPrefs.edit();
        }
        checkExternalFile();
    }

    /**
     * Same clear-then-copy rules as the other copyAll, in the direction from the mirror to the
     * internal store. Here the commit is not wrapped in a try block.
     */
    private static void copyAll(MySharedPreferences inPrefs, SharedPreferences outPrefs) {
        if(outPrefs != null && inPrefs != null) {
            SharedPreferences.Editor editor = outPrefs.edit();
            if(editor != null) {
                editor.clear();
                Map<String, ?> map = inPrefs.getAll();
                Iterator<? extends Map.Entry<String, ?>> iter = map.entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry<String, ?> entry = iter.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof  String) {
                        editor.putString(key, (String)value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, ((Integer)value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(key, ((Long)value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(key, ((Float)value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean)value).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Returns false when no mirror is open. When the mirror's file check fails, commit() is
     * called, which writes staged edits and reopens the stores; commit() does not call back into
     * this method.
     */
    private boolean checkExternalFile() {
        boolean result = false;
        if (this.externalPrefs != null) {
            result = this.externalPrefs.checkFile();
            if (!result) {
                commit();
            }
        }
        return result;
    }
}
