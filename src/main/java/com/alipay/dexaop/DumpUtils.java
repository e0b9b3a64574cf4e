package com.alipay.dexaop;

import java.util.Map;

/**
 * Text of the recorded interceptor timings (one line per proxied method and interceptor) and of
 * the call-stack counts.
 */
public class DumpUtils {
    public static String dumpPerfData() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, PerfRecorder.PerfModel>> method : PerfRecorder.getPerfData().entrySet()) {
            for (Map.Entry<String, PerfRecorder.PerfModel> interceptor : method.getValue().entrySet()) {
                sb.append(method.getKey()).append('\t').append(interceptor.getKey()).append('\t')
                        .append(interceptor.getValue()).append('\n');
            }
        }
        return sb.append(PerfRecorder.dumpStack()).toString();
    }
}
