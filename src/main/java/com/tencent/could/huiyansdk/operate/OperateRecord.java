package com.tencent.could.huiyansdk.operate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The detailed record of one auth session: step notes, step durations, events and the error.
 */
public class OperateRecord {
    public String errorCode;
    public String errorMessage;
    public List<OperateEvent> events = new ArrayList<>();
    public final Map<String, String> stepNotes = new LinkedHashMap<>();
    public final Map<String, Long> stepDurations = new LinkedHashMap<>();

    public void markStep(String step, long time, String note) {
        stepNotes.put(step, note);
    }

    public void markProgress(String step, long time, long useTime) {
        stepDurations.put(step, useTime);
    }

    /**
     * The record as the serialised body: the same fields, in a map.
     */
    public Map<String, Object> toBody() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errorCode", errorCode);
        body.put("errorMessage", errorMessage);
        body.put("steps", stepNotes);
        body.put("durations", stepDurations);
        body.put("events", events);
        return body;
    }
}
