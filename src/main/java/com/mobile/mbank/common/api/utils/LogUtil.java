/*
 * Writes tagged debug and error messages to Android's Log, splitting long messages into
 * 3000-character pieces and passing each message to optional static listeners. Debug output is
 * prefixed with caller information: the thread name, whether it is the main thread, and the first
 * stack frame past this class. Listeners are process-wide static fields set through the two
 * setters. The error methods notify ErrorListener, and d(String) notifies LogListener.
 */
package com.mobile.mbank.common.api.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.scanner.StringTable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具类
 */

public class LogUtil {
    //Error监听器
    private static ErrorListener errorListener;
    //Log监听器
    private static LogListener logListener;

    /**
     * Joins every frame of the current thread's stack, including getStackTrace and this method,
     * with no separator between frames; the fallback string is used only if the array is null.
     */
    private static String getCallStackString() {
        StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
        if (arrayOfStackTraceElement == null) {
            return StringTable.get(38777);
        } else {
            StringBuilder localStringBuilder = new StringBuilder();

            for (StackTraceElement localStackTraceElement : arrayOfStackTraceElement) {
                localStringBuilder.append(localStackTraceElement.toString());
            }

            return localStringBuilder.toString();
        }
    }

    /**
     * 构建调用它的代码的额外信息，包括线程、哪个类，哪个方法，以及行号
     *
     * @return 构建结果
     */
    private static String buildCallerInfo() {
        //默认
        String info = StringTable.get(38778);

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return info;
        }

        boolean needNext = true;
        StackTraceElement actual = null;
        // Frames are scanned from the top: frames before the first LogUtil frame, such as
        // getStackTrace, are skipped, LogUtil frames are skipped, and the first frame after them
        // is the caller. A call such as d(Object...) into d(String) stays inside LogUtil, so the
        // reported caller is still the outside code.
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            if(stackTraceElement.getClassName().equals(LogUtil.class.getName())){
                //LogUtil的调用需要跳出来
                needNext = false;
                continue;
            }

            //还未经过LogUtil的调用，继续查找
            if(needNext){
                continue;
            }

            //到这里就找到了
            actual = stackTraceElement;
            break;
        }

        if(actual == null){
            return info;
        }

        String clsName = actual.getClassName();
        String mtdName = actual.getMethodName();
        int line = actual.getLineNumber();
        // Negative line numbers, which stand for unknown or native frames, are reported as 0.
        line = line >= 0 ? line : 0;
        info = StringTable.get(38779) + Thread.currentThread().getName();
        // Looper.myLooper is null on threads without a looper, so those count as not main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            info += StringTable.get(38780);
        } else {
            info += StringTable.get(38781);
        }
        info += StringTable.get(38782) + clsName + StringTable.get(38783) + StringTable.get(38784) + line + StringTable.get(38785) + mtdName + StringTable.get(38786);
        return info;
    }

    public static void e(String debugMsg) {
        if(TextUtils.isEmpty(debugMsg)){
            return;
        }

        int msgSegmentLen = 3000;
        // A 7000-character message gives loopCount 2 and logs characters 0 to 2999 and 3000 to
        // 5999, then the remaining 1000 from 6000. A message of exactly 6000 characters ends with
        // an empty final piece.
        int loopCount = debugMsg.length()/msgSegmentLen;
        String label = StringTable.get(38789);
        if(loopCount > 0){
            int start = 0;
            int end = 0;
            for (int i = 0; i < loopCount; i++) {
                end = start + msgSegmentLen;
                String sub = debugMsg.substring(start, end);
                Log.e(label,  sub);
                start = end;
            }
            String lastSub = debugMsg.substring(start);
            Log.e(label,  lastSub);

        } else {
            Log.e(label,  debugMsg);
        }

        //Error 监听器
        if(errorListener != null){
            // The listener receives the whole message once, not the split pieces.
            errorListener.error(debugMsg);
        }
    }

    public static void d(String debugMsg) {
        if(TextUtils.isEmpty(debugMsg)) {
            return;
        }
        // Caller info is built once and prefixed to every piece, so each 3000-character chunk in
        // logcat shows its origin.
        String callerInfo = buildCallerInfo();

        StringBuilder stringBuilder = new StringBuilder();
        String label = StringTable.get(38787);
        int msgSegmentLen = 3000;
        int loopCount = debugMsg.length()/msgSegmentLen;
        if(loopCount > 0){
            int start = 0;
            int end = 0;
            for (int i = 0; i < loopCount; i++) {
                stringBuilder.delete(0, stringBuilder.length());
                end = start + msgSegmentLen;
                String sub = debugMsg.substring(start, end);
                stringBuilder.append(callerInfo);
                stringBuilder.append(sub);

                Log.d(label, stringBuilder.toString());

                start = end;
            }
            String lastSub = debugMsg.substring(start);
            Log.d(label,  callerInfo + lastSub);

        } else {

            Log.d(label,  callerInfo + debugMsg);
        }

        //Log 监听器
        if(logListener != null){
            // The listener gets the unsplit message with the caller prefix.
            logListener.log(callerInfo + debugMsg);
        }
    }

    public static String readThrowable(Throwable e) {
        StringWriter writer = new StringWriter();

        try (PrintWriter printWriter = new PrintWriter(writer)) {
            // Writes the throwable's trace and then each cause's own trace into one string,
            // following getCause until it returns null.
            e.printStackTrace(printWriter);

            for(Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return writer.toString();
    }

    public static void e(String... debugMsgList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is followed by the separator, the last one included, and a null part is
        // appended as the text null; an empty argument list gives an empty string, which e(String)
        // ignores.
        for (String debugMsg : debugMsgList) {
            stringBuilder.append(debugMsg);
            stringBuilder.append(StringTable.get(38791));
        }
        e(stringBuilder.toString());
    }

    public static void d(Object... debugMsgList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object debugMsg : debugMsgList) {
            // Null arguments are dropped, so when all arguments are null or none are given,
            // nothing is logged.
            if (debugMsg != null) {
                stringBuilder.append(debugMsg);
                stringBuilder.append(StringTable.get(38788));
            }
        }

        if (stringBuilder.length() > 0) {
            d(stringBuilder.toString());
        }
    }

    public static void e(Throwable e) {
        // The current call stack is logged as the message, together with the throwable's own
        // trace.
        String debugStr = getCallStackString();
        Log.e(StringTable.get(38790), debugStr, e);

        //Error 监听器
        if(errorListener != null){
            errorListener.error(e);
        }
    }

    public static void setErrorListener(ErrorListener errorListener) {
        LogUtil.errorListener = errorListener;
    }

    public static void setLogListener(LogListener logListener) {
        LogUtil.logListener = logListener;
    }

    /**
     * Both listener interfaces are package-private, so implementations must live in this package.
     */
    interface ErrorListener{
        void error(Throwable e);
        void error(String msgInfo);
    }

    interface LogListener{
        void log(Throwable e);
        void log(String msgInfo);
    }
}
