/*
 * Records nested timing spans for one tracing session and logs them when debug logging is on. The
 * static start creates a fresh TraceSession, replacing any earlier one. begin pushes a span onto a
 * stack and appends to a raw timeline, end pops it and adds its duration to a summary, and stop
 * closes the session and reports. begin and end calls made before start or after stop add nothing.
 */
package com.alipay.mobile.scansdk.image;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

import java.util.Stack;

public class PerfTracer {
    public static final String TAG = null;

    /**
     * The one shared session; every static call goes to whichever session start created last.
     */
    private static TraceSession tracer;

    static {
        StringTable.register(PerfTracer.class, 2591);
    }

    public static void start() {
        tracer = new TraceSession();
        tracer.start();
    }

    public static void end(String category, String detail) {
        if (Logger.debug) {
            Logger.d(StringTable.get(42375), new Object[]{StringTable.get(42372), StringTable.get(42373), category, StringTable.get(42374), detail});
        }

        if (tracer != null) {
            tracer.end(category, detail);
        }
    }

    public static void note(String category, String detail) {
        if (tracer != null) {
            tracer.note(category, detail);
        }
    }

    public static void begin(String category, String detail) {
        if (Logger.debug) {
            Logger.d(StringTable.get(42371), new Object[]{StringTable.get(42368), StringTable.get(42369), category, StringTable.get(42370), detail});
        }

        if (tracer != null) {
            tracer.begin(category, detail);
        }
    }

    public static void stop() {
        if (tracer != null) {
            tracer.stop();
        }
    }

    private static class TraceEntry {
        String category;
        String detail;
        long startTime;
        boolean active;
    }

    private static class TraceSession {
        /**
         * 1 means running and 2 means stopped; begin and end record only while it is 1.
         */
        private int state;
        private StringBuilder timeline;
        private StringBuilder summary;
        private StringBuilder notes = new StringBuilder();
        private Stack<TraceEntry> stack;

        void start() {
            state = 1;

            long timeStart = SystemClock.elapsedRealtime();
            timeline = new StringBuilder(100);
            timeline.append(StringTable.get(128343)).append(timeStart).append(StringTable.get(128344));
            summary = new StringBuilder(100);
            stack = new Stack<TraceEntry>();
            // This root entry has a null category and detail and marks the session start. stop
            // uses it for the total duration and reports the summary only when it is the sole
            // entry left.
            TraceEntry entry = new TraceEntry();
            entry.active = true;
            entry.startTime = timeStart;
            stack.push(entry);
        }

        void end(String category, String detail) {
            if (state != 1 || timeline == null || stack == null || stack.empty() || summary == null) {
                return;
            }
            long timeNow = SystemClock.elapsedRealtime();
            timeline.append(StringTable.get(128352)).append(category).append(StringTable.get(128353)).append(detail).append(StringTable.get(128354)).append(timeNow)
                    .append(StringTable.get(128355));
            // The top entry is popped even when it does not match, so a mismatched end throws that
            // span away and the next end is compared with the entry beneath it. Example: begin A
            // at 150 and end A at 180 adds 30 for A, while begin B followed by end C pops B and
            // adds nothing.
            TraceEntry top = stack.pop();
            if (!TextUtils.equals(top.category, category)
                    || !TextUtils.equals(top.detail, detail)
                    || timeNow < top.startTime) {
                // invalid
                return;
            }

            summary.append(category).append(StringTable.get(128353)).append(detail).append(StringTable.get(128354)).append(timeNow - top.startTime)
                    .append(StringTable.get(128355));
        }

        public void note(String category, String detail) {
            notes.append(category).append(StringTable.get(128356)).append(detail).append(StringTable.get(128357));
        }

        void begin(String category, String detail) {
            if (state != 1 || timeline == null || stack == null) {
                return;
            }
            long timeNow = SystemClock.elapsedRealtime();
            timeline.append(StringTable.get(128345)).append(category).append(StringTable.get(128346)).append(detail).append(StringTable.get(128347))
                    .append(timeNow).append(StringTable.get(128348));
            TraceEntry entry = new TraceEntry();
            entry.category = category;
            entry.detail = detail;
            entry.active = true;
            entry.startTime = timeNow;
            stack.push(entry);
        }

        void stop() {
            state = 2;
            // state becomes 2 before these checks, so even an empty session stops accepting begin
            // and end.
            if (timeline == null || stack == null || stack.empty() || summary == null) {
                return;
            }
            long timeStop = SystemClock.elapsedRealtime();
            timeline.append(StringTable.get(128349)).append(timeStop);
            boolean report = false;
            TraceEntry entry;
            // The root is alone on the stack only when every begun span was ended. Started at 100
            // and stopped at 200, the summary then gets a total of 100. If any span is still open,
            // only the timeline is logged.
            if (stack.size() == 1) {
                entry = stack.pop();
                if (entry.category == null && entry.detail == null) {
                    summary.append(StringTable.get(128350)).append(StringTable.get(128351)).append(timeStop - entry.startTime);
                    report = true;
                }
            }

            report(report);
        }

        /**
         * Both outputs go under one debug tag, and nothing is logged while Logger.debug is off.
         */
        private void report(boolean reportSummary) {
            if (Logger.debug) {
                String tag = StringTable.get(128342);
                Logger.d(tag, new Object[]{timeline});
                if (reportSummary) {
                    Logger.d(tag, new Object[]{summary.toString()});
                }
            }
        }
    }
}
