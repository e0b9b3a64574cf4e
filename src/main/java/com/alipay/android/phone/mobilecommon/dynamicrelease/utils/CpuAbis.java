/*
 * Runs one shell command when the class loads and keeps the first line of its output, trimmed and
 * only if non-blank, in a shared static list. The static initializer is the only caller of the
 * private reader, so the list is filled at most once, and the public getCpuAbis then hands it out.
 * If the command fails, the error is logged and the list stays empty.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.text.TextUtils;

import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.M;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuAbis {

    private static final String TAG = null;
    private static final String COMMAND_1 = null;
    private static final String COMMAND_2 = null;
    private static final String COMMAND_3 = null;

    private static List<String> sCpuAbis = new ArrayList<String>();

    static {
        M.a(CpuAbis.class, 951);
        getCpuAbis(M.b(34847), sCpuAbis);
    }

    /**
     * Reads only the first output line. For example, an output of "  abc  \nxyz" adds just "abc",
     * while a blank first line adds nothing.
     */
    private static void getCpuAbis(String command, List<String> cpuAbis) {
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if (line != null) {
                line = line.trim();
                if (!TextUtils.isEmpty(line)) {
                    cpuAbis.add(line);
                }
            }
        } catch (Throwable e) {
            TraceLogger.e(M.b(34848), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                    TraceLogger.w(M.b(34848), e);
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Throwable e) {
                    TraceLogger.w(M.b(34848), e);
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                    TraceLogger.w(M.b(34848), e);
                }
            }
        }
    }

    /**
     * Returns the live static list, not a copy, so a caller's changes are seen by every later
     * caller; it holds zero or one entry.
     */
    public static List<String> getCpuAbis() {
        return sCpuAbis;
    }

}
