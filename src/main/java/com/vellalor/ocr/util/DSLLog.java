/*
 * Static logging helpers: every console method goes through isDebugEnabled, so nothing reaches
 * android.util.Log unless DEBUG is true, and exceptions thrown while logging are caught and
 * printed. Files are kept in a folder under external storage. writeLogFile lazily opens one shared
 * writer and appends to it until endWriter closes it, getFileReader opens a reader, and deleteFile
 * removes a file. The static block runs the table init first, then resolves and creates the folder
 * at class load.
 */
package com.vellalor.ocr.util;

import android.os.Environment;
import android.util.Log;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class DSLLog {
    // TAG and SPLIT are assigned by StringTable.init in the static block
    private static final String TAG = null;

    /**
     * Public and mutable, so code can flip it directly as well as through setDebug. It defaults to
     * false, which silences every console method.
     */
    public static boolean DEBUG = false;

    private static final String SPLIT = null;
    /**
     * Resolved once in the static block and never updated afterwards.
     */
    private static File LOG_FILE_DIR;

    /**
     * Shared by all writeLogFile calls; it stays open between calls and is closed only by
     * endWriter.
     */
    private static BufferedWriter bufferedWriter;
    /**
     * Replaced by each successful getFileReader call. When storage is not mounted, that method
     * returns this field as it stands, which may be null or an older reader.
     */
    public static BufferedReader bufferedReader;

    static {
        StringTable.init(DSLLog.class, 2688);
        LOG_FILE_DIR = getLogFolder();
    }

    public static void setDebug(boolean enable) {
        DSLLog.DEBUG = enable;
    }

    /**
     * Uses a fixed tag from the table; the other tagless overloads work the same way, each with
     * its own table entry.
     */
    public static void v(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.v(StringTable.get(5999), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void debug(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.d(StringTable.get(5989), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.i(StringTable.get(5997), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void error(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.e(StringTable.get(5993), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void error(Exception e) {
        if (isDebugEnabled()) {
            e.printStackTrace();
        }
    }

    /**
     * When debug is on, only the stack trace is printed; msg is not written anywhere.
     */
    public static void error(String msg, Exception e) {
        if (isDebugEnabled()) {
            e.printStackTrace();
        }
    }

    public static void v(String tag, String msg) {
        if (isDebugEnabled()) {
            try {
                Log.v(tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The int is logged as its decimal text, so 42 logs as "42".
     */
    public static void v(String tag, int msg) {
        if (isDebugEnabled()) {
            try {
                Log.v(tag, String.valueOf(msg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.d(StringTable.get(5988), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugEnabled()) {
            try {
                Log.d(tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String msg) {
        if (isDebugEnabled()) {
            try {
                Log.e(StringTable.get(5992), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugEnabled()) {
            try {
                Log.e(tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void error(String tag, String msg) {
        if (isDebugEnabled()) {
            try {
                Log.e(tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugEnabled()) {
            try {
                Log.i(tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    /**
     * The result of mkdirs is ignored, so the returned folder may not exist if creation failed.
     */
    private static File getLogFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), StringTable.get(5996));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * A null msg returns false before anything is logged. Any other message goes to Log.d even
     * when DEBUG is false, and is then appended to the file.
     */
    public static boolean writeLogFile(String TAG, String msg) {
        if (msg == null) {
            return false;
        }
        Log.d(TAG, StringTable.get(6000) + msg);
        if (bufferedWriter == null && isSDMounted()) {
            File logFile;
            try {
                logFile = new File(mkDir(LOG_FILE_DIR.getAbsolutePath()).getPath() + File.separator
                        + StringTable.get(6001)
                        + StringTable.get(6002));
                // FileWriter without an append flag truncates an existing file, so the first write
                // after class load, or after endWriter, replaces the file's earlier content.
                bufferedWriter = new BufferedWriter(new FileWriter(logFile));
                if (logFile.exists()) {
                    v(StringTable.get(6003), StringTable.get(6005));
                } else {
                    i(StringTable.get(6003), StringTable.get(6004));
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                bufferedWriter = null;
                return false;
            }
        }
        // Reached without a writer when storage is not mounted, so the message then goes only to
        // the console.
        if (bufferedWriter == null) {
            return false;
        }
        try {
            // Each message gets the table suffix and is flushed at once, so it reaches the file
            // without waiting for endWriter. A write failure is printed, but the method still
            // returns true.
            msg = msg + StringTable.get(6006);
            bufferedWriter.append(msg);
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null when the file does not exist or opening it fails.
     */
    public static BufferedReader getFileReader() {
        if (isSDMounted()) {
            try {
                File logFile = new File(mkDir(LOG_FILE_DIR.getAbsolutePath()).getPath() + File.separator
                        + StringTable.get(5994)
                        + StringTable.get(5995));

                if (!logFile.exists()) {
                    return null;
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bufferedReader;
    }

    /**
     * Returns true only if the file existed and File.delete succeeded. Any exception, including
     * one caused by mkDir returning null, is caught and gives false.
     */
    public static boolean deleteFile() {
        try {
            File logFile = new File(mkDir(LOG_FILE_DIR.getAbsolutePath()).getPath() + File.separator
                    + StringTable.get(5990)
                    + StringTable.get(5991));
            if (logFile.exists()) {
                return logFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isSDMounted() {
        //判断是否有存储卡
        String state = Environment.getExternalStorageState();
        return StringTable.get(5998).equals(state);
    }

    /**
     * Returns null when storage is not mounted or creating the File fails.
     */
    private static File mkDir(String dirPath) {
        File dir = null;
        if (isSDMounted()) {
            try {
                dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dir = null;
            }
        }
        return dir;
    }

    public static void endWriter() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even after a failed close, so the next writeLogFile opens a new writer.
            bufferedWriter = null;
        }
    }
}
