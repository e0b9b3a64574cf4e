/*
 * Thin wrappers over android.util.Log, gated by the static isDebug flag, which starts false; only
 * w logs regardless of the flag. d and superd prefix each message with the thread name and the
 * calling file and line, taken from the current stack trace. d, superd and the two-argument e
 * split long text into 3000-character pieces, one log call per piece.
 */
package com.mobile.mbank.fixedtemplate.util;

import android.text.TextUtils;
import android.util.Log;

import app.scanner.StringTable;

public class Logcat
{
    public static boolean isDebug;

    static {
        StringTable.register(Logcat.class, 4050);
    }

    /**
     * A line number is added only when it is zero or more, because StackTraceElement uses negative
     * values for unknown or native lines.
     */
    private static String describeElement(StackTraceElement stackTraceElement)
    {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        if(stackTraceElement.isNativeMethod())
        {
            stringBuilder.append(StringTable.get(23185));
            return stringBuilder.toString();
        }
        String fileName = stackTraceElement.getFileName();
        if(fileName == null)
        {
            stringBuilder.append(StringTable.get(23186));
            return stringBuilder.toString();
        } else
        {
            int lineNumber = stackTraceElement.getLineNumber();
            stringBuilder.append(StringTable.get(23187));
            stringBuilder.append(fileName);
            if(lineNumber >= 0)
            {
                stringBuilder.append(StringTable.get(23188));
                stringBuilder.append(lineNumber);
            }
            stringBuilder.append(StringTable.get(23189));
            return stringBuilder.toString();
        }
    }

    private static String describeCaller(StackTraceElement stackTraceElement)
    {
        StringBuilder stringBuilder = new StringBuilder();
        String threadName = Thread.currentThread().getName();
        stringBuilder.append(StringTable.get(23194));
        stringBuilder.append(threadName);
        stringBuilder.append(StringTable.get(23195));
        stringBuilder.append(describeElement(stackTraceElement));
        return stringBuilder.toString();
    }

    public static void d(String message)
    {
        if(isDebug)
            logWithCaller(StringTable.get(23190),message);
        return;
    }

    private static void logWithCaller(String tag, Object systemMsg)
    {
        // The index counts frames from the top of the stack so that, when this method is called
        // from the one-line d methods, it lands on their caller. Calling it from a deeper helper
        // would report the wrong frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        logObject(tag, describeCaller(stackTraceElement) + systemMsg);
    }

    public static void e(String systemMsg)
    {
        e(StringTable.get(23191), systemMsg);
    }

    public static void e(String tag, String systemMsg)
    {
        if (isDebug)
        {
            if (TextUtils.isEmpty(systemMsg)) {
                return;
            }
            // For a 7000-character message, cycle is 2: pieces 0–3000 and 3000–6000 are logged,
            // then the remaining 1000 characters. A length that is an exact multiple of 3000 ends
            // with an empty piece.
            if (systemMsg.length() / 3000 > 0) {
                int i = 0;
                int cycle = systemMsg.length() / 3000;
                for (; i < cycle; i++) {
                    int from = 3000 * i;
                    int to = (i + 1) * 3000;
                    String content = systemMsg.substring(from, to);
                    Log.e(tag, content);
                }
                int from = 3000 * cycle;
                systemMsg = systemMsg.substring(from);
                Log.e(tag, systemMsg);
            } else {
                Log.e(tag, systemMsg);
            }

        }
    }

    public static void e(Throwable throwable)
    {
        if(isDebug)
        {
            if(throwable == null)
                return;
            Log.e(StringTable.get(23192), StringTable.get(23193), throwable);
        }
    }

    public static void d(String tag, String systemMsg)
    {
        if(isDebug)
            logWithCaller(tag, systemMsg);
    }

    public static void e(String tag, String systemMsg, Throwable throwable)
    {
        if(isDebug)
            Log.e(tag, systemMsg, throwable);
    }

    public static void i(String tag, String systemMsg)
    {
        if(isDebug)
            Log.i(tag, systemMsg);
    }

    /**
     * Uses the same 3000-character split as e but with Log.d, and skips empty text.
     */
    private static void logChunked(String tag, String text)
    {
        if(isDebug == false) {
            return;
        }
        if(TextUtils.isEmpty(text)) return;
        int len = text.length();
        if(len / 3000 > 0) {
            for (int i = 0, cycle = len / 3000; i < cycle; i++) {
                Log.d(tag, text.substring(3000 * i, 3000 * (i + 1)));
            }
            Log.d(tag, text.substring(3000 * (len / 3000)));
        } else {
            Log.d(tag, text);
        }
    }

    private static void logObject(String tag, Object systemMsg)
    {
        logChunked(tag, systemMsg.toString());
    }

    public static void superd(String tag, String contents)
    {
        if(isDebug)
        {
            // superd sits one method call shallower than d does, so it reads one index lower and
            // both report the direct caller.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            logObject(tag, describeCaller(stackTraceElement) + contents);
        }
    }

    /**
     * Logs even when isDebug is false.
     */
    public static void w(String systemName, String systemMsg)
    {
        Log.w(systemName, systemMsg);
    }
}
