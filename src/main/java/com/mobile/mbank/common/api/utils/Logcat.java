/*
 * Gates Android logging behind the static isDebug flag and, for both d overloads, prefixes each
 * message with the calling thread's name and a description of the source frame that called into
 * this class. Text from d passes through logWithThread, describeCaller and describeElement, then
 * printObject hands it to printChunked, which cuts long text into 3000-character pieces for Log.
 * The two-argument e repeats that splitting at error level, while w logs without looking at
 * isDebug.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;
import android.util.Log;

import app.scanner.StringTable;

public class
Logcat
{
    /**
     * Left at Java's default of false, so every method except w stays silent until some code sets
     * it to true.
     */
    public static boolean isDebug;

    static
    {
        StringTable.init( Logcat.class,4100);

    }

    /**
     * Native frames and frames without a file name each get a fixed text; otherwise the file name
     * is appended, plus the line number only when it is zero or more, since a negative number
     * means the line is unknown.
     */
    private static String describeElement(java.lang.StackTraceElement stackTraceElement) {

        StringBuilder builder = new StringBuilder();

        if (stackTraceElement.isNativeMethod()) {

            builder.append(StringTable.get(54304));
        } else {

            String fileName = stackTraceElement.getFileName();
            if (fileName == null) {

                builder.append(StringTable.get(54305));
            } else {

                int lineNumber = stackTraceElement.getLineNumber();
                builder.append(StringTable.get(54306)).append(fileName);// 文件名

                if (lineNumber >= 0) {

                    builder.append(StringTable.get(54307)).append(lineNumber);// 行号
                }

                builder.append(StringTable.get(54308));
            }
        }

        return builder.toString();
    }

    private static String describeCaller(java.lang.StackTraceElement stackTraceElement )
    {
        final Thread thread=Thread.currentThread();
        return StringTable.get(54313)
                +thread.getName()// 线程名
                +StringTable.get(54314)
                + describeElement(stackTraceElement);// 描述具体代码
    }

    private static void logWithThread(String tag ,Object content )
    {
        final java.lang.StackTraceElement[] stackTrace=Thread.currentThread().getStackTrace();
        // 调用Logcat的代码所在的栈帧
        final java.lang.StackTraceElement caller=stackTrace[4];

        String describeCaller = describeCaller(caller);

        printObject(tag,describeCaller+content);

    }

    private static void printObject(String tag ,Object msg )
    {
         printChunked(tag,msg.toString());
    }
    private static void printChunked( String tag,
                                      String content)
    {
        if( !isDebug )
        {
            return ;
        }

        final int     DEFAULT_CHUNK_SIZE =   3000;
        if( TextUtils.isEmpty(content) )
        {
            return ;
        }
        final int length = content.length();
        // times counts whole 3000-character chunks: for 7000 characters it is 2, so two
        // 3000-character pieces go out and the remaining 1000 follow, while text under 3000
        // characters is logged in one call.
        int times = length / DEFAULT_CHUNK_SIZE;
        int i=0,start=0;
        if( times > 0)
        {
            for (; i < times; ++i)
            {
                Log.e( tag   , content.substring( start, start+ DEFAULT_CHUNK_SIZE));

                start += DEFAULT_CHUNK_SIZE;
            }
            // 再打印剩余部分
            Log.d( tag    ,content.substring( start) );
        }
        else
        {
            Log.d( tag    ,content );
        }
    }
    public static void d(String content)
    {
        if (isDebug) {

            logWithThread(StringTable.get(54309), content);// 固定的tag
        }
    }

    public static void w( String tag,String message)
    {
        Log.w(tag, message);
    }
    public static void d(String tag,String content)
    {
        if( isDebug)
        {
            logWithThread(tag,content);
        }
    }

    public static void i( String msg ,String msg2 )
    {
        if( isDebug)
        {
            Log.i(msg, msg2);
        }
    }

    public static void e( String content )
    {
        final String msg = StringTable.get(54310);
        e(msg,content);
    }

    public static void e( String tag,
                          String content)
    {
        if( !isDebug )
        {
            return ;
        }

        final int     DEFAULT_CHUNK_SIZE =   3000;
        if( TextUtils.isEmpty(content) )
        {
            return ;
        }
        final int length = content.length();
        // Same chunking as printChunked, but every piece, remainder included, goes out at error
        // level; at exactly 6000 characters the remainder is empty and is still logged.
        int times = length / DEFAULT_CHUNK_SIZE;
        int i=0,start=0;
        if( times > 0)
        {
            for (; i < times; ++i)
            {
                Log.e( tag   , content.substring( start, start+ DEFAULT_CHUNK_SIZE));

                start += DEFAULT_CHUNK_SIZE;
            }
            // 再打印剩余部分
            Log.e( tag   , content.substring( start) );
        }
        else
        {
            Log.e( tag   , content );
        }
    }

    public static void e(String msg, String msg2 , Throwable throwable )
    {
        if (isDebug) {

            Log.e(msg, msg2 , throwable);
        }
    }

    public static void e( Throwable throwable )
    {
        if( isDebug)
        {
            // A null throwable is dropped silently instead of being logged under the fixed tag and
            // message.
            if( throwable == null )
            {
                return;
            }

            Log.e(StringTable.get(54311), StringTable.get(54312),throwable);
        }
    }

}
