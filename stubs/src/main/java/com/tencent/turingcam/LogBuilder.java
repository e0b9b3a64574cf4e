// Stands in for the risk SDK's log-line builder.
package com.tencent.turingcam;

public final class LogBuilder {
    private final StringBuilder text;

    private LogBuilder(String start) {
        text = new StringBuilder(String.valueOf(start));
    }

    public static LogBuilder create(String start) {
        return new LogBuilder(start);
    }

    public LogBuilder append(Object part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
