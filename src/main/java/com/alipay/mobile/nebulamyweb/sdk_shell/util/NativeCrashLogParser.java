/*
 * Extracts pid/tid pairs from native crash log text. A multiline pattern finds each candidate
 * segment, and a second pattern finds successive matches inside it that are parsed as integers:
 * the first becomes the pid and the second the tid of a new instance. Segments with fewer than two
 * such matches are skipped. Exceptions are logged and end the scan, and the entries found so far
 * are still returned, so the result is never null.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * native crash 解析器
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class NativeCrashLogParser {

    private static final String TAG = null;

    private static final Pattern PATTERN_FIND_PID_TID;
    
    private static final Pattern PATTERN_FIND_INTEGER;

    static {
        StringTable.init(NativeCrashLogParser.class, 2504);
        // Compiled once; MULTILINE makes ^ and $ match at each line boundary of the log rather
        // than only at its ends.
        PATTERN_FIND_PID_TID = Pattern.compile(StringTable.get(37734), Pattern.MULTILINE);
        PATTERN_FIND_INTEGER = Pattern.compile(StringTable.get(37735));
    }

    private int mPid;

    private int mTid;

    /**
     * 构造函数
     *
     * @param pid 进程 id
     * @param tid 线程 id
     */
    
    private NativeCrashLogParser(int pid, int tid) {
        mPid = pid;
        mTid = tid;
    }

    /**
     * 解析 crashlog
     *
     * @param log 日志内容
     * @return 解析结果
     */
    public static List<NativeCrashLogParser> parse(String log) {
        final String TAG = StringTable.get(37736);
        
        List<NativeCrashLogParser> list = new ArrayList<NativeCrashLogParser>();
        try {
            // A null or empty log logs an error and returns the empty list.
            if (TextUtils.isEmpty(log) != true) {
                Matcher matcherPidTid = PATTERN_FIND_PID_TID.matcher(log);
                
                while (matcherPidTid.find()) {
                    String pidTid = matcherPidTid.group();
                    H5Log.d(TAG, StringTable.get(37737) + matcherPidTid.start() + StringTable.get(37738) + matcherPidTid.end() + StringTable.get(37739) + pidTid);
                    Matcher matcher = PATTERN_FIND_INTEGER.matcher(pidTid);
                    int pid = 0;
                    int tid = 0;
                    if (matcher.find() == true) {
                        // A match outside int range throws NumberFormatException. The outer catch
                        // then ends the whole scan, keeping only pairs already added.
                        pid = Integer.parseInt(matcher.group());
                        H5Log.d(TAG, StringTable.get(37740) + pid);
                    } else {
                        H5Log.e(TAG, StringTable.get(37743));
                        // Skips this segment; the while loop goes on to the next match.
                        continue;
                    }
                    if (matcher.find() == true) {
                        tid = Integer.parseInt(matcher.group());
                        H5Log.d(TAG, StringTable.get(37741) + tid);
                        // An entry is added only once both numbers are parsed, so a lone pid never
                        // yields an instance.
                        list.add(new NativeCrashLogParser(pid, tid));
                    } else {
                        H5Log.e(TAG, StringTable.get(37742));
                        continue;
                    }
                }
            } else {
                H5Log.e(TAG, StringTable.get(37744));
            }
        } catch (Throwable e) {
            e.fillInStackTrace();
            H5Log.e(TAG, StringTable.get(37745), e);
        }

        // The same list on success, on empty input, and after an exception.
        return list;
    }

    /**
     * 得到进程 id
     *
     * @return 进程 id
     */
    public int getPid() {
        return mPid;
    }

    /**
     * 得到线程 id
     *
     * @return 线程 id
     */
    public int getTid() {
        return mTid;
    }
}
