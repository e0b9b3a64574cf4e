/* Stand-in for the app framework's event-log record (AntEvent and its Builder); send() writes to Android's log. */
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AntEvent {
    private final String eventID;
    private final String bizType;
    private final int loggerLevel;
    private final Map<String, String> extParams;

    AntEvent(Builder builder) {
        eventID = builder.eventID;
        bizType = builder.bizType;
        loggerLevel = builder.loggerLevel;
        extParams = new LinkedHashMap<String, String>(builder.extParams);
    }

    public void send() {
        Log.i("AntEvent", eventID + " " + bizType + " " + loggerLevel + " " + extParams);
    }

    public static class Builder {
        private String eventID;
        private String bizType;
        private int loggerLevel;
        private final Map<String, String> extParams = new LinkedHashMap<String, String>();

        public Builder setEventID(String eventID) { this.eventID = eventID; return this; }
        public Builder setBizType(String bizType) { this.bizType = bizType; return this; }
        public Builder setLoggerLevel(int loggerLevel) { this.loggerLevel = loggerLevel; return this; }
        public Builder addExtParam(String key, String value) { extParams.put(key, value); return this; }
        public AntEvent build() { return new AntEvent(this); }
    }
}
