package com.tencent.could.huiyansdk.entity;

/**
 * What the risk (Turing) check gave for the current attempt: its data, whether a frame check is
 * still wanted, and the frame parameter handed to it.
 */
public class TuringResultCacheEntity {
    public String turingResultDate;
    public boolean needFrameCheck;
    public String frameParam;

    public String getTuringResultDate() {
        return turingResultDate;
    }

    public void setTuringResultDate(String turingResultDate) {
        this.turingResultDate = turingResultDate;
    }

    public boolean isNeedFrameCheck() {
        return needFrameCheck;
    }

    public void setNeedFrameCheck(boolean needFrameCheck) {
        this.needFrameCheck = needFrameCheck;
    }

    public void setFrameParam(String frameParam) {
        this.frameParam = frameParam;
    }

    public void reset() {
        turingResultDate = null;
        needFrameCheck = false;
        frameParam = null;
    }
}
