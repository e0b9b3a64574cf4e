package com.tencent.could.huiyansdk.operate;

/**
 * One named event of an auth session, with its time.
 */
public class OperateEvent {
    public final String name;
    public final long time;

    public OperateEvent(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
